/*
 * Sends one diary's status change to the server through the diary API's praiseDiary request. A
 * user who is not logged in is sent to LoginActivity instead, and no request is made. The response
 * is handled on the main thread. The callback runs only when the server returns business code "0".
 * Any other code shows the server message as a toast. A request error is only printed, and the
 * callback is not called.
 */
package app.util;

import android.app.Activity;
import android.text.TextUtils;

import com.lm.journal.an.activity.user.LoginActivity;

import app.network.ServiceFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiaryStatusUpdater2 {

    public interface SuccessCallback {
        void success();
    }

    /** Updates the diary status: 1 is sent as 4, anything else as 0 */
    public static void updateStatus(Activity context, int status, String diaryId, SuccessCallback callback) {
        if (!UserManager.isLoggedIn()) {
            LoginActivity.start(context);
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("uid", UserManager.getUserId());
            params.put("diaryId", diaryId);
            if (status == 1) {
                params.put("status", 4);
            } else {
                params.put("status", 0);
            }
            // The body carries the user id, the diary id and the mapped status (4 or 0).
            RequestBody body = JsonUtil.buildRequestBody(params);
            ServiceFactory.getDiaryApi().praiseDiary(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (TextUtils.equals(entity.busCode, "0")) {
                        // The callback is called without a null check, so a caller must pass one.
                        callback.success();
                    } else {
                        ToastUtils.showToast(entity.busMsg);
                    }
                }, Throwable::printStackTrace);
        }
    }
}
