package app.util;

import android.text.TextUtils;

import app.listener.FinishCallback;
import app.network.ServiceFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Puts an obtained sticker pack (buyStatus 1) into the user's packs, after which it can be used in
 * the editor (buyStatus 2).
 */
public class StickerUnlocker {

    /**
     * Posts brandCode to api/res/brand/use. callback runs on the main thread only for busCode "0";
     * another code shows the server's message, and a request error the network error toast.
     */
    public static void unlock(String brandCode, FinishCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("brandCode", brandCode);
        params.put("uid", UserManager.getUserId());
        RequestBody body = JsonUtil.buildRequestBody(params);
        ServiceFactory.getBrandApi().useBrand(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (TextUtils.equals("0", entity.busCode)) {
                        callback.finish();
                    } else {
                        ToastUtils.showToast(entity.busMsg);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtils.showNetworkError();
                });
    }
}
