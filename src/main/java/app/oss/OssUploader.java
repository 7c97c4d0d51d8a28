/*
 * Sends one local file to an OSS bucket as a signed PUT over OkHttp. The constructor stores the
 * STS credentials, init() builds the client, and upload() signs the request with HMAC-SHA1 over a
 * string built from the method, content type, date, security token and resource, then enqueues it.
 * The body streams the file and posts progress to the activity's UI thread, and a 2xx response
 * posts success the same way; both read the callback field at that moment.
 */
package app.oss;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import app.network.ServiceFactory;
import app.util.Logger;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * 阿里云 OSS 上传: puts one file into a bucket with the temporary (STS) credentials the server hands
 * out, as an OSS PutObject request signed with the access key secret. The object URL is
 * endpoint/bucketName/objectKey; the endpoint goes through ServiceFactory.host like every other
 * server address.
 */
public class OssUploader {

    /**
     * Used both in the signed string and as the body's content type; the two must match for the
     * signature to verify.
     */
    public static final String CONTENT_TYPE = "application/octet-stream";

    public Context context;
    public String accessKeyId;
    public String accessKeySecret;
    public String endpoint;
    public String bucketName;
    public String securityToken;
    public OkHttpClient client;
    public UploadCallback callback;

    public OssUploader(Context context, String accessKeyId, String accessKeySecret, String endpoint,
                       String bucketName, String securityToken) {
        this.context = context;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.endpoint = endpoint;
        this.bucketName = bucketName;
        this.securityToken = securityToken;
    }

    /**
     * Creates the HTTP client; call before upload.
     */
    public void init() {
        // Until this runs client is null, so upload() must come after init().
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Uploads the file at path as objectKey, asynchronously. Progress and success reach the
     * callback on activity's UI thread, read when they happen, so the callback may be set right
     * after this call. A failure is only logged.
     */
    public void upload(Activity activity, String objectKey, String path) {
        File file = new File(path);
        String date = formatDate(new Date());
        String resource = "/" + bucketName + "/" + objectKey;
        // Fields in OSS order: verb, empty Content-MD5, content type, date, the x-oss- header,
        // resource; the same date string and token are sent as headers below, so a change here
        // must change those too.
        String stringToSign = "PUT\n\n" + CONTENT_TYPE + "\n" + date + "\n"
                + "x-oss-security-token:" + securityToken + "\n" + resource;
        String authorization;
        try {
            authorization = "OSS " + accessKeyId + ":" + sign(stringToSign);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("oss sign error=" + e);
            return;
        }
        // Trailing slashes are stripped and one added back, so an endpoint written with or without
        // "/" reaches ServiceFactory.host in the same form.
        String url = ServiceFactory.host(endpoint.replaceAll("/+$", "") + "/") + bucketName + "/" + objectKey;
        Request request = new Request.Builder()
                .url(url)
                .put(new ProgressRequestBody(file, activity))
                .header("Date", date)
                .header("x-oss-security-token", securityToken)
                .header("Authorization", authorization)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Logger.logError("oss upload error=" + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Runs on an OkHttp worker thread; the response is closed right after reading the
                // code, as the body is not needed.
                int code = response.code();
                response.close();
                // Only codes 200 to 299 count as success; others are logged and the callback hears
                // nothing.
                if (code >= 200 && code < 300) {
                    activity.runOnUiThread(() -> {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    });
                } else {
                    Logger.logError("oss upload failed, http " + code);
                }
            }
        });
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    /**
     * OSS signature: Base64 of HMAC-SHA1 over the string to sign, keyed with the secret.
     */
    private String sign(String stringToSign) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(accessKeySecret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        byte[] raw = mac.doFinal(stringToSign.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP leaves out the line break Base64 would otherwise append, so the value fits in a
        // single header line.
        return Base64.encodeToString(raw, Base64.NO_WRAP);
    }

    private static String formatDate(Date date) {
        // RFC 1123 date in GMT; Locale.US keeps day and month names in English whatever the device
        // locale.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }

    /**
     * Streams the file and reports the percentage sent (0 to 100) after each chunk.
     */
    public final class ProgressRequestBody extends RequestBody {
        public final File file;
        public final Activity activity;

        public ProgressRequestBody(File file, Activity activity) {
            this.file = file;
            this.activity = activity;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse(CONTENT_TYPE);
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = contentLength();
            long sent = 0;
            try (Source source = Okio.source(file)) {
                Buffer buffer = new Buffer();
                long read;
                // Reads up to 8 KiB per round and forwards it; for a 20,000-byte file read in full
                // chunks, progress goes 40.96, 81.92, 100.
                while ((read = source.read(buffer, 8 * 1024)) != -1) {
                    sink.write(buffer, read);
                    sent += read;
                    // The 100.0 branch avoids dividing by zero when the length was read as 0.
                    double progress = total > 0 ? sent * 100.0 / total : 100.0;
                    // progress is a new local each round, so each posted lambda reports its own
                    // value; the posts run later on the UI thread, after those bytes were written.
                    activity.runOnUiThread(() -> {
                        if (callback != null) {
                            callback.onProgress(progress);
                        }
                    });
                }
            }
        }
    }

    public interface UploadCallback {
        void onProgress(double progress);

        void onSuccess();
    }
}
