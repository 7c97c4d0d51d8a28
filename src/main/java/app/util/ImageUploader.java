package app.util;

import android.text.TextUtils;
import android.util.Log;

import app.crypto.AesCipher;
import app.constant.AppConstants;
import app.network.ServiceFactory;
import com.lm.journal.an.network.entity.TokenEntity;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONObject;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Static helpers that fetch an upload token, build object keys and image URL suffixes, and upload
 * files through one shared UploadManager instance.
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

    public static volatile UploadManager uploader;


    public interface UploadCallback {


        public void onSuccess(String key);

        public void onFailure(ResponseInfo error);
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
        public void onFailure(ResponseInfo error);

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
        return UserManager.getUserId() + '/' + type + '/' + AesCipher.randomString(false, 16);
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
        // counts as success. Otherwise onFailure runs, and busMsg is toasted when an entity came
        // back. A thrown error also ends in onFailure.
        RequestBody body = JsonUtil.buildRequestBody(new HashMap<>());
        ServiceFactory.getMemberApi().qiniuToken(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((entity) -> {
                    if (entity != null && !TextUtils.isEmpty(entity.token)) {
                        callback.onTokenReceived(entity);
                    } else {
                        callback.onFailure();
                        if (entity != null) {
                            ToastUtils.showToast(entity.busMsg);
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
    public static UploadManager getUploader() {
        if (uploader == null) {
            synchronized (ImageUploader.class) {
                if (uploader == null) {
                    Configuration config = new Configuration.Builder()
                            .chunkSize(256 * 1024)
                            .putThreshhold(512 * 1024)
                            .connectTimeout(10)
                            .useHttps(true)
                            .responseTimeout(60)
                            .zone(FixedZone.zone2)
                            // the upload host goes through the server setting, as every other host does
                            .urlConverter(url -> ServiceFactory.host(url.replaceAll("^(https?://[^/]+).*", "$1/"))
                                    + url.replaceAll("^https?://[^/]+/?", ""))
                            .build();
                    uploader = new UploadManager(config);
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
            key = UserManager.getUserId() + "/diary/" + diaryId + "/image/" + AesCipher.randomString(false, 16);
            Logger.logError("key = " + key);

        } else if (type == TYPE_DIARY) {
            key = UserManager.getUserId() + "/diary/" + diaryId + "/" + AesCipher.randomString(false, 16);
            Logger.logError("key = " + key);

        }
        getUploader().put(file, key, token, (key1, error, response) -> {
            if (response != null) {
                Log.e(TAG, "uploadPic complete = " + response);
            }
            // The outcome depends only on error.isOK(); the response is only logged. onSuccess gets
            // the key passed back by the upload callback.
            if (error.isOK()) {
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
        getUploader().put(file, typeUrl, token, (key1, error, response) -> {
            if (response != null) {
                Log.e(TAG, "uploadPic complete = " + response);
            }
            if (error.isOK()) {
                callback.onSuccess(key1);
            } else {
                callback.onFailure(error);
            }
        }, null);
    }



    public static void uploadWithProgress(File file, String key, String token, final ProgressUploadCallback callback) {
        getUploader().put(
                file,
                key,
                token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo error, JSONObject response) {
                        if (response != null) {
                            Log.e(TAG, "uploadPic complete = " + response.toString());
                        }
                        if (error.isOK()) {
                            callback.onSuccess(key);
                        } else {
                            callback.onFailure(error);
                        }
                    }
                },
                new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        // The fraction is truncated to a whole percent, so 0.256 gives 25 and
                        // 0.999 gives 99. Only exactly 1.0 gives 100.
                        int p = (int) (percent * 100);
                        callback.onProgress(p);
                    }
                }, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        return false;
                    }
                }));
    }
}
