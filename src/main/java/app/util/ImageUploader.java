package app.util;

import android.text.TextUtils;
import android.util.Log;

import app.constant.AppConstants;
import app.network.ServiceFactory;
import com.lm.journal.an.network.entity.TokenEntity;
import f.t.a.e.h_2;
import f.t.a.e.i_2;
import f.t.a.e.j_2;
import f.t.a.e.l_2;
import f.t.a.e.m_2;

import java.io.File;
import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONObject;

import p.x.c_2;

/**
 * Static helpers that fetch an upload token, build object keys and image URL suffixes, and upload
 * files through one shared l_2 instance.
 */
public class ImageUploader {

    public static final String TAG = ImageUploader.class.getSimpleName();

    public static final int INVALID_ID = -1;
    public static final int TYPE_DIARY_IMAGE = 0;
    public static final int TYPE_DIARY = 1;
    public static final int TYPE_NONE = 2;
    public static final int TYPE_THIRD = 3;
    public static final int TYPE_HEADER = 4;
    public static final int TYPE_ALBUM = 5;
    public static final int FLAG_NONE = 0;
    public static final int FLAG_SET = 1;

    public static l_2 uploader;


    public interface UploadCallback {


        public void onSuccess(String key);

        public void onFailure(f.t.a.d.l_2 error);
    }


    public interface TokenCallback {


        public void onTokenReceived(TokenEntity entity);

        public void onFailure();
    }


    public interface ProgressUploadCallback {
        /**
         * Called when the upload succeeds.
         */
        public void onSuccess(String key);

        /**
         * Called periodically with progress updates.
         *
         * @param percent the percentage progress (an integer from 0 to 100).
         */
        public void onProgress(int percent);

        /**
         * Called when a request completes with an error.
         */
        public void onFailure(f.t.a.d.l_2 error);

    }

    public interface ResultCallback {


        public void onResult(String url, String width, String height);

        public void onFailure();
    }

    public static String getTag() {
        return TAG;
    }

    public static String resolveUrl(String picId) {
        String url;
        // Any id containing "http" is returned unchanged. Otherwise it gets IMAGE_BASE_URL and "/"
        // in front. picId must not be null.
        if (picId.contains("http")) {
            url = picId;
        } else {
            url = AppConstants.IMAGE_BASE_URL + '/' + picId;
        }
        return url;
    }

    /**
     * Keys have the form "<userId>/<type>/<16 random chars>". For example buildKey("album") gives
     * "<userId>/album/" followed by 16 characters.
     */
    public static String buildKey(String type) {
        return UserManager.getUserId() + '/' + type + '/' + RandomUtil.randomString(16);
    }

    /**
     * Builds a crop suffix to append to an image URL.
     *
     * @param width  the desired width
     * @param height the desired height
     * @param x      the crop's x offset
     * @param y      the crop's y offset
     * @return the crop suffix
     */
    public static String cropSuffix(int width, int height, int x, int y) {
        // For example cropSuffix(100, 50, 10, 20) returns "?imageMogr2/crop/!100x50a10a20".
        return cropSuffix(width, height, x, y, "");
    }

    /**
     * Builds a crop suffix to append to an image URL.
     *
     * @param width  the desired width
     * @param height the desired height
     * @param x      the crop's x offset
     * @param y      the crop's y offset
     * @return the crop suffix
     */
    public static String cropSuffix(int width, int height, int x, int y, String suffix) {
        return "?imageMogr2/crop/!" + width + "x" + height + "a" + x + "a" + y + suffix;
    }

    /**
     * Builds a crop suffix to append to an image URL.
     *
     * @param width  the desired width
     * @param height the desired height
     * @return the crop suffix
     */
    public static String cropSuffix(int width, int height, String suffix) {
        // The crop is anchored at 0,0. For example cropSuffix(100, 50, "") returns
        // "?imageMogr2/crop/!100x50a0a0".
        return cropSuffix(width, height, 0, 0, suffix);
    }

    /**
     * Every suffix built here starts with "?", so it can only go on a URL that has no query yet.
     */
    public static String mogrifySuffix(String suffix) {
        return "?imageMogr2" + suffix;
    }


    public static void requestToken(final TokenCallback callback) {
        // The request body is an empty JSON map. Only a non-null entity with a non-empty token
        // counts as success. Otherwise onFailure runs, and busCode is toasted when an entity came
        // back. A thrown error also ends in onFailure.
        RequestBody body = JsonUtil.buildRequestBody(new HashMap<>());
        ServiceFactory.getApiT().getUploadToken(body)
                .w5(c_2.e())
                .I3(p.p.e.a.a())
                .u5((entity) -> {
                    if (entity != null && !TextUtils.isEmpty(entity.token)) {
                        callback.onTokenReceived(entity);
                    } else {
                        callback.onFailure();
                        if (entity != null) {
                            ToastUtils.showToast(entity.busCode);
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    callback.onFailure();
                });
    }


    /**
     * Builds the shared uploader once, with double-checked locking. The config values set here
     * apply to every upload.
     */
    public static l_2 getUploader() {
        if (uploader == null) {
            synchronized (ImageUploader.class) {
                if (uploader == null) {
                    f.t.a.e.a config = new f.t.a.e.a.b()
                            .o(256 * 1024)
                            .t(512 * 1024)
                            .p(10)
                            .z(true)
                            .w(60)
                            .A(f.t.a.c.c_2.c)
                            .n();
                    uploader = new l_2(config);
                }
                return uploader;
            }
        }
        return uploader;
    }


    public static void uploadDiaryImage(File file, int type, String diaryId, String token, final UploadCallback callback) {
        String key = "";
        // Any type other than TYPE_DIARY_IMAGE or TYPE_DIARY leaves the key empty.
        if (type == TYPE_DIARY_IMAGE) {
            key = UserManager.getUserId() + "/diary/" + diaryId + "/image/" + RandomUtil.randomString(16);
            Logger.logError("key = " + key);

        } else if (type == TYPE_DIARY) {
            key = UserManager.getUserId() + "/diary/" + diaryId + "/" + RandomUtil.randomString(16);
            Logger.logError("key = " + key);

        }
        getUploader().g(file, key, token, (key1, error, response) -> {
            if (response != null) {
                Log.e(TAG, "uploadPic complete = " + response);
            }
            // The outcome depends only on error.m(); the response is only logged. onSuccess gets
            // the key passed back by the upload callback.
            if (error.m()) {
                callback.onSuccess(key1);
            } else {
                callback.onFailure(error);
            }
        }, null);
    }


    public static void uploadHeaderOrAlbum(File file, int type, String token, final UploadCallback callback) {
        String typeUrl = "";
        // Any type other than TYPE_HEADER or TYPE_ALBUM leaves the key empty.
        switch (type) {
            case TYPE_HEADER:
                typeUrl = buildKey("header");
                break;
            case TYPE_ALBUM:
                typeUrl = buildKey("album");
                break;
            default:
                break;
        }
        getUploader().g(file, typeUrl, token, (key1, error, response) -> {
            if (response != null) {
                Log.e(TAG, "uploadPic complete = " + response);
            }
            if (error.m()) {
                callback.onSuccess(key1);
            } else {
                callback.onFailure(error);
            }
        }, null);
    }



    public static void uploadWithProgress(File file, String key, String token, final ProgressUploadCallback callback) {
        getUploader().g(
                file,
                key,
                token,
                new i_2() {
                    @Override
                    public void a(String key, f.t.a.d.l_2 error, JSONObject response) {
                        if (response != null) {
                            Log.e(TAG, "uploadPic complete = " + response.toString());
                        }
                        if (error.m()) {
                            callback.onSuccess(key);
                        } else {
                            callback.onFailure(error);
                        }
                    }
                },
                new m_2(null, null, false, new j_2() {
                    @Override
                    public void a(String key, double percent) {
                        // The fraction is truncated to a whole percent, so 0.256 gives 25 and
                        // 0.999 gives 99. Only exactly 1.0 gives 100.
                        int p = (int) (percent * 100);
                        callback.onProgress(p);
                    }
                }, new h_2() {
                    @Override
                    public boolean isCancelled() {
                        return false;
                    }
                }));
    }
}
