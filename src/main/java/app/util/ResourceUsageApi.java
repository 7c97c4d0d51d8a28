/*
 * Sends a single resource code to the server, each time through a different service. The code goes
 * into a one-entry map under a key that depends on the resource, and JsonUtil turns that map into
 * a JSON body. Every method uses the same pattern: the request runs on the io scheduler and the
 * response is handled on the main thread. A busCode of "0" runs the caller's FinishCallback, so
 * the callback may update views directly.
 */
package app.util;

import android.text.TextUtils;

import app.listener.FinishCallback;
import app.network.ServiceFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ResourceUsageApi {
    /**
     * The code goes under "bgCode" to the background service's buyBackground call.
     */
    public static void useBackground(String code, FinishCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("bgCode", code);
        // The request carries one field only, so the server is told which item and no more.
        RequestBody body = JsonUtil.buildRequestBody(params);
        ServiceFactory.getBackgroundApi().buyBackground(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(returnEntity -> {
                    // callback runs only for busCode "0"; any other code toasts its busMsg.
                    // Network errors are only printed, so in either failure case the callback
                    // never runs.
                    if (TextUtils.equals("0", returnEntity.busCode)) {
                        callback.finish();
                    } else {
                        ToastUtils.showToast(returnEntity.busMsg);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Same flow as useBackground, with the key "brandCode" and the brand service.
     */
    public static void useBrand(String code, FinishCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("brandCode", code);
        RequestBody body = JsonUtil.buildRequestBody(params);
        ServiceFactory.getBrandApi().buyFreeBrand(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(returnEntity -> {
                    if (TextUtils.equals("0", returnEntity.busCode)) {
                        callback.finish();
                    } else {
                        ToastUtils.showToast(returnEntity.busMsg);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Same flow, with the key "effectCode" and the effect service.
     */
    public static void useEffect(String code, FinishCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("effectCode", code);
        RequestBody body = JsonUtil.buildRequestBody(params);
        ServiceFactory.getEffectApi().buyFreeEffect(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(returnEntity -> {
                    if (TextUtils.equals("0", returnEntity.busCode)) {
                        callback.finish();
                    } else {
                        ToastUtils.showToast(returnEntity.busMsg);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Same flow, with the key "fontCode" and the font service.
     */
    public static void useFont(String code, FinishCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("fontCode", code);
        RequestBody body = JsonUtil.buildRequestBody(params);
        ServiceFactory.getFontApi().buyFreeFont(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(returnEntity -> {
                    if (TextUtils.equals("0", returnEntity.busCode)) {
                        callback.finish();
                    } else {
                        ToastUtils.showToast(returnEntity.busMsg);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Unlike the others, the code parameter is sent under "templateId" and not under a key named
     * for a code.
     */
    public static void useTemplate(String code, FinishCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("templateId", code);
        RequestBody body = JsonUtil.buildRequestBody(params);
        ServiceFactory.getTemplateApi().buyFreeTemplate(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(returnEntity -> {
                    if (TextUtils.equals("0", returnEntity.busCode)) {
                        callback.finish();
                    } else {
                        ToastUtils.showToast(returnEntity.busMsg);
                    }
                }, Throwable::printStackTrace);
    }
}
