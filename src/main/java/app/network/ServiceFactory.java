/*
 * Builds a second shared OkHttpClient and hands out Retrofit proxies for each API interface the
 * app calls. The flow matches ApiClient's, with three differences: responses go through
 * GsonConverterFactory, requests carry a hashed device id in a did header and a different pkg
 * value, and CacheInterceptor runs as both an application and a network interceptor. The client is
 * built once in the static block. Every getter then calls createService, which resolves the base
 * URL through host and attaches that client.
 */
package app.network;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lm.journal.an.MyApp;

import app.net.api.AlbumApi;
import app.net.api.BackgroundApi;
import app.net.api.BrandApi;
import app.net.api.CalendarApi;
import app.net.api.ChatApi;
import app.net.api.DiaryApi;
import app.net.api.EffectApi;
import app.net.api.FontApi;
import app.net.api.FrameApi;
import app.net.api.KeyValueApi;
import app.net.api.MarketApi;
import app.net.api.MemberApi;
import app.net.api.MessageApi;
import app.net.api.RecommendApi;
import app.net.api.RecycleApi;
import app.net.api.ReportApi;
import app.net.api.SegmentApi;
import app.net.api.ShopApi;
import app.net.api.StatisApi;
import app.net.api.TemplateApi;
import app.net.api.TopicApi;
import app.net.api.VipApi;
import app.network.converter.GsonConverterFactory;
import app.network.converter.JsonRequestBody;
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
 * Service 生成工厂，（使用 Retrofit + OkHttp）
 */
public class ServiceFactory {

    /**
     * Declared above the static block, so its = null initialiser runs first and cannot wipe out
     * the client that initHttpClient builds.
     */
    public static OkHttpClient httpClient = null;

    /**
     * Built the same way as ApiClient.userAgent, with version code and model run together, for
     * example 12ABC Android 33.
     */
    public static String userAgent = AppUtils.getVersionCode() + ScreenUtils.getDeviceModel() + " Android " + Build.VERSION.SDK_INT;

    /**
     * Each call checks network availability twice, once for the request and once for the response,
     * so the two branches can differ if connectivity changes mid-call. Offline, FORCE_CACHE makes
     * OkHttp answer only from the cache, returning its 504 response when nothing is stored.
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
            // When this runs as the network interceptor, the headers rewritten here are what the
            // cache stores; max-age=0 marks the entry stale at once.
            if (AppUtils.isNetworkAvailable()) {
                response = response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, max-age=" + 0)
                        .build();
            } else {
                // max-stale is in seconds, so 86400 lets an offline read use an entry up to one
                // day past its expiry.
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
        /**
         * The signing rules match ApiClient.HeaderInterceptor.
         * A JSON body must therefore parse to an object whose "data" field is absent or a string.
         * Unsigned requests send empty sign, timestamp and nonce headers.
         */
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl url = request.url();
            HttpUrl.Builder builder = url.newBuilder();
            // Sets the scheme the URL already has, so the rebuilt URL equals the original.
            builder.scheme(request.url().scheme());

            String sign = "";
            String timeStamp = "";
            String nonce = "";
            RequestBody body = request.body();
            if (body instanceof JsonRequestBody) {
                Gson gson = new Gson();
                // The whole body is parsed just to read data; other fields may hold any JSON type.
                String content = ((JsonRequestBody) body).getContent();
                Map<String, Object> map = gson.fromJson(content, new TypeToken<HashMap<String, Object>>() {
                }.getType());
                String data = (String) map.get("data");
                timeStamp = String.valueOf(System.currentTimeMillis());
                // Each signed request gets a fresh 10-character nonce from AesCipher.randomString.
                nonce = AesCipher.randomString(false, 10);
                // The timestamp and nonce sent below are the same values passed to signPrimary.
                sign = JsonUtil.signPrimary(timeStamp, nonce, data);
            }

            // Rebuilds the request with the same method and body. User-Agent is replaced, while
            // the other headers are appended with addHeader, so any value the caller already set
            // for one of them is sent twice.
            request = request.newBuilder()
                    .method(request.method(), request.body())
                    .url(builder.build())
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", getUserAgent())
                    .addHeader("sign", sign)
                    .addHeader("timestamp", timeStamp)
                    .addHeader("nonce", nonce)
                    .addHeader("did", Md5Utils.md5String(ScreenUtils.getDeviceId()))
                    .addHeader("area", "")
                    .addHeader("chn", AppUtils.getChannel())
                    .addHeader("phone", ScreenUtils.getDeviceModel() + "_" + Build.VERSION.RELEASE)
                    .addHeader("os", "android")
                    .addHeader("pkg", "com.kuxin.aiyariji")
                    .addHeader("ver", String.valueOf(AppUtils.getVersionCode()))
                    .addHeader("app", "journal")
                    .addHeader("lang", ServiceFactory.getLanguage())
                    .build();

            Response response = chain.proceed(request);
            return response;
        }
    }


    static {
        initHttpClient();
    }

    public static String getUserAgent() {
        return userAgent;
    }

    /**
     * The server setting: the system property "journal.server" (e.g. "http://127.0.0.1:8080/")
     * points every host of the app at one server; unset, each caller's own URL stands.
     */
    public static String host(String url) {
        return System.getProperty("journal.server", url);
    }

    /**
     * Creates a new Retrofit and service proxy per call, sharing only httpClient, so repeated
     * getter calls repeat that work. host must yield a base URL ending in a slash, or Retrofit
     * throws IllegalArgumentException.
     */
    public static <T> T createService(Class<T> server, String url) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(host(url))
                // add RxJava call adapter
                .client(httpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.createDefault())
                .build();
        return retrofit.create(server);
    }



    //////////////////////////////////////////////////////////////////
    ////////////////// 以下是配置 ServiceClass 标识端点的接口 ////////////
    /////////////////////////////////////////////////////////////////

    public static AlbumApi getAlbumApi() {
        // Every getter here except getReportApi uses the api host, and each call builds a fresh
        // proxy through createService.
        return createService(AlbumApi.class, "https://api.service.example/");
    }

    public static BackgroundApi getBackgroundApi() {
        return createService(BackgroundApi.class, "https://api.service.example/");
    }

    public static ShopApi getShopApi() {
        return createService(ShopApi.class, "https://api.service.example/");
    }

    public static CalendarApi getCalendarApi() {
        return createService(CalendarApi.class, "https://api.service.example/");
    }

    public static ChatApi getChatApi() {
        return createService(ChatApi.class, "https://api.service.example/");
    }

    public static KeyValueApi getKeyValueApi() {
        return createService(KeyValueApi.class, "https://api.service.example/");
    }

    public static SegmentApi getSegmentApi() {
        return createService(SegmentApi.class, "https://api.service.example/");
    }

    public static DiaryApi getDiaryApi() {
        return createService(DiaryApi.class, "https://api.service.example/");
    }

    public static EffectApi getEffectApi() {
        return createService(EffectApi.class, "https://api.service.example/");
    }

    public static FontApi getFontApi() {
        return createService(FontApi.class, "https://api.service.example/");
    }

    public static FrameApi getFrameApi() {
        return createService(FrameApi.class, "https://api.service.example/");
    }

    public static MessageApi getMessageApi() {
        return createService(MessageApi.class, "https://api.service.example/");
    }

    /**
     * Exposes the client built in the static block, which is distinct from ApiClient.httpClient
     * and has its own cache directory.
     */
    public static OkHttpClient getHttpClient() {
        return httpClient;
    }

    public static RecommendApi getRecommendApi() {
        return createService(RecommendApi.class, "https://api.service.example/");
    }

    public static RecycleApi getRecycleApi() {
        return createService(RecycleApi.class, "https://api.service.example/");
    }

    public static ReportApi getReportApi() {
        // Same host as ApiClient.getReportApi. This proxy decodes responses with
        // GsonConverterFactory and sends the did header, whereas ApiClient's uses
        // GsonBufferConverterFactory and an imei header.
        return createService(ReportApi.class, "https://report.service.example/");
    }

    public static MarketApi getMarketApi() {
        return createService(MarketApi.class, "https://api.service.example/");
    }

    public static StatisApi getStatisApi() {
        return createService(StatisApi.class, "https://api.service.example/");
    }

    public static BrandApi getBrandApi() {
        return createService(BrandApi.class, "https://api.service.example/");
    }

    public static TemplateApi getTemplateApi() {
        return createService(TemplateApi.class, "https://api.service.example/");
    }

    public static TopicApi getTopicApi() {
        return createService(TopicApi.class, "https://api.service.example/");
    }

    public static MemberApi getMemberApi() {
        return createService(MemberApi.class, "https://api.service.example/");
    }

    public static VipApi getVipApi() {
        return createService(VipApi.class, "https://api.service.example/");
    }

    //////////////////////////////////////////////////////////////////
    ////////////////// 配置结束 //////////////////////////////////
    /////////////////////////////////////////////////////////////////

    public static void initHttpClient() {
        // Logging is set to NONE, so the logger adds nothing to the logs.
        HttpLoggingInterceptor logger = new HttpLoggingInterceptor();
        logger.setLevel(HttpLoggingInterceptor.Level.NONE);
        if (httpClient == null) {
            // Locks on ApiClient.class, the same monitor ApiClient.initHttpClient uses, so the two
            // builds never run at once. The inner null check keeps a racing thread from building a
            // second client.
            synchronized (ApiClient.class) {
                if (httpClient == null) {
                    // HttpCache differs from ApiClient's ApiClientHttpCache directory, which keeps
                    // the two caches apart; 10 × 1024 × 1024 is 10,485,760 bytes.
                    File cacheFile = new File(MyApp.getContext().getCacheDir(), "HttpCache");
                    // 指定缓存大小为 10 M
                    int cacheSize = 10 * 1024 * 1024;
                    Cache cache = new Cache(cacheFile, cacheSize);
                    httpClient = new OkHttpClient.Builder()
                            .cache(cache)
                            .addInterceptor(logger)
                            .addInterceptor(new CacheInterceptor())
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
     * Returns the constant simp for every request's lang header.
     */
    public static String getLanguage() {

        return "simp";
    }
}
