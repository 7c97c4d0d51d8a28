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

/**
 * 收藏 / 取消收藏 a diary or a template. The praise toggle is DiaryStatusUpdater2.
 */
public class DiaryStatusUpdater {

    public interface SuccessCallback {
        void success();
    }

    /**
     * Toggles the collect state of id. type is "diary" or "template"; isCollect is the current
     * state: 1 sends status 4 (取消收藏), anything else status 0 (收藏), the same codes the praise
     * and sticker collect requests use. Callers flip their own flag in callback, which runs only
     * for busCode "0". When not logged in, only the login screen opens.
     */
    public static void toggleCollect(Activity activity, String id, String type, int isCollect, SuccessCallback callback) {
        if (!UserManager.isLoggedIn()) {
            LoginActivity.start(activity);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getUserId());
        params.put("id", id);
        params.put("type", type);
        params.put("status", isCollect == 1 ? 4 : 0);
        RequestBody body = JsonUtil.buildRequestBody(params);
        ServiceFactory.getDiaryApi().collectDiary(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (TextUtils.equals(entity.busCode, "0")) {
                        callback.success();
                    } else {
                        ToastUtils.showToast(entity.busMsg);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtils.showNetworkError();
                });
    }
}
