/*
 * Builds one shared OkHttpClient with a disk cache, cache-control rewriting and signed request
 * headers, and creates Retrofit services that use it. The static block builds the client when the
 * class loads, so MyApp.getContext must already return a context by then. Every request passes
 * through HeaderInterceptor, which signs JSON bodies and adds device and app headers. When a
 * request reaches the network it also passes through CacheInterceptor. The two service builders
 * share that client and differ only in their response converter.
 */
package app.network;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lm.journal.an.MyApp;

import app.net.api.ReportApi;
import app.network.converter.GsonBufferConverterFactory;
import app.network.converter.JsonRequestBody;
import app.network.converter.PassthroughConverterFactory;
import app.util.AppUtils;
import app.util.JsonUtil;
import app.util.Md5Utils;
import app.util.ScreenUtils;
import app.crypto.AesCipher;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * API 客户端（使用 Retrofit + OkHttp）
 */
public class ApiClient {

    /**
     * Version code and device model are joined with no separator: version 12, model ABC and SDK 33
     * give 12ABC Android 33.
     */
    public static String userAgent = AppUtils.getVersionCode() + ScreenUtils.getDeviceModel() + " Android " + Build.VERSION.SDK_INT;

    /**
     * Runs as a network interceptor here, so it only sees calls that go to the network, and the
     * response headers it rewrites are the ones OkHttp stores in the cache. Online, max-age=0
     * makes a stored entry stale at once. Offline, max-stale=86400 accepts an entry up to 86400
     * seconds, one day, past its expiry.
     */
    public static class CacheInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // 有网时强制走网络，无网时只读缓存
            if (AppUtils.isNetworkAvailable()) {
                request = request.newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build();
            } else {
                request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
            }
            Response response = chain.proceed(request);
            if (AppUtils.isNetworkAvailable()) {
                response = response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, max-age=" + 0)
                        .build();
            } else {
                response = response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + 86400)
                        .build();
            }
            return response;
        }
    }

    // 请求头拦截器
    public static class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl url = request.url();
            HttpUrl.Builder builder = url.newBuilder();
            builder.scheme(request.url().scheme());

            String sign = "";
            String timeStamp = "";
            String nonce = "";
            RequestBody body = request.body();
            // Only JsonRequestBody bodies are signed; any other body, or none, leaves sign,
            // timestamp and nonce as empty header values.
            if (body instanceof JsonRequestBody) {
                Gson gson = new Gson();
                String content = ((JsonRequestBody) body).getContent();
                Map<String, Object> map = gson.fromJson(content, new TypeToken<HashMap<String, Object>>() {
                }.getType());
                // A data field that is not a string throws ClassCastException here; an absent one
                // passes null to signPrimary.
                String data = (String) map.get("data");
                // The timestamp and nonce fed to signPrimary are the exact values sent in the
                // timestamp and nonce headers below.
                timeStamp = String.valueOf(System.currentTimeMillis());
                nonce = AesCipher.randomString(false, 10);
                sign = JsonUtil.signPrimary(timeStamp, nonce, data);
            }

            // The body is reattached unchanged. User-Agent is removed before being added, so only
            // one value is sent. The other headers use addHeader, which appends, so a header the
            // caller already set is sent twice.
            request = request.newBuilder()
                    .method(request.method(), request.body())
                    .url(builder.build())
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", getUserAgent())
                    .addHeader("sign", sign)
                    .addHeader("timestamp", timeStamp)
                    .addHeader("nonce", nonce)
                    .addHeader("imei", Md5Utils.md5String(ScreenUtils.getImei()))
                    .addHeader("area", "")
                    .addHeader("chn", AppUtils.getChannel())
                    .addHeader("phone", ScreenUtils.getDeviceModel() + "_" + Build.VERSION.RELEASE)
                    .addHeader("os", "android")
                    .addHeader("pkg", "com.lm.journal.ios")
                    .addHeader("ver", String.valueOf(AppUtils.getVersionCode()))
                    .addHeader("app", "journal")
                    .addHeader("lang", getLanguage())
                    .build();

            Response response = chain.proceed(request);
            return response;
        }
    }

    /**
     * Must stay declared above the static block. Initialisers run in source order, so an = null
     * initialiser placed after the block would reset the client built there.
     */
    public static OkHttpClient httpClient = null;

    static {
        initHttpClient();
    }

    public static String getUserAgent() {
        return userAgent;
    }

    /**
     * Builds a new Retrofit and service proxy on every call; only the client is shared.
     * ServiceFactory.host may replace url, and Retrofit rejects a base URL whose path does not end
     * in a slash.
     */
    public static <T> T createService(Class<T> server, String url) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ServiceFactory.host(url))
                // add RxJava call adapter
                .client(httpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonBufferConverterFactory.createDefault())
                .build();
        return retrofit.create(server);
    }


    /**
     * Same as createService, except that PassthroughConverterFactory converts bodies instead of
     * GsonBufferConverterFactory.
     */
    public static <T> T createServiceWithJsonConverter(Class<T> server, String url) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ServiceFactory.host(url))
                // add RxJava call adapter
                .client(httpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(PassthroughConverterFactory.create())
                .build();
        return retrofit.create(server);
    }


    public static ReportApi getReportApi() {
        return createService(ReportApi.class, "https://report.service.example/");
    }

    public static void initHttpClient() {
        HttpLoggingInterceptor logger = new HttpLoggingInterceptor();
        // At level NONE the logger records nothing.
        logger.setLevel(HttpLoggingInterceptor.Level.NONE);
        // Checked again inside the lock so that two threads racing here build the client only
        // once.
        if (httpClient == null) {
            synchronized (ApiClient.class) {
                if (httpClient == null) {
                    // A directory separate from ServiceFactory's HttpCache, so the two clients
                    // never share cache files. The size works out to 10 × 1024 × 1024 = 10,485,760
                    // bytes.
                    File cacheFile = new File(MyApp.getContext().getCacheDir(), "ApiClientHttpCache");
                    // 指定缓存大小为 10 M
                    int cacheSize = 10 * 1024 * 1024;
                    Cache cache = new Cache(cacheFile, cacheSize);
                    httpClient = new OkHttpClient.Builder()
                            .cache(cache)
                            .addInterceptor(logger)
                            .addNetworkInterceptor(new CacheInterceptor())
                            .retryOnConnectionFailure(true)
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(20, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS)
                            .addInterceptor(new HeaderInterceptor())
                            .build();
                }
            }
        }
    }

    /**
     * Sends the fixed value simp as the lang header, whatever the device locale.
     */
    public static String getLanguage() {

        return "simp";
    }
}
