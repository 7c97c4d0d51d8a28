/*
 * Fetches payment parameters for a goods code from the shop API, either as a raw string through
 * payAli or as fields parsed into WxPayParams through payWx. Both methods post goodsCode as a JSON
 * body, show a loading dialog, run the request on the io scheduler and handle the reply on the
 * main thread. The dialog is dismissed on success and on error, and an error shows the generic
 * network toast.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.lm.journal.an.R;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.LoadingDialogHelper;
import app.network.ServiceFactory;
import app.util.WxPayParams;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class PaymentHelper {

    public static void fetchPayParams(Activity context, String goodCode,
                                      PayParamCallback payCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("goodsCode", goodCode);
        RequestBody body = JsonUtil.buildRequestBody(map);
        AlertDialog dialog = LoadingDialogHelper.showLoading(context);
        ServiceFactory.getShopApi().payAli(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    dialog.dismiss();
                    // A busCode other than "0" ends here with no toast and no callback. An empty
                    // param on success shows the fetch-failure toast instead.
                    if ("0".equals(entity.busCode)) {
                        if (TextUtils.isEmpty(entity.param)) {
                            ToastUtils.showToast(context.getString(R.string.get_pay_param_fail));
                            return;
                        }
                        // payCallback may be null, and the param is passed on unparsed.
                        if (payCallback != null) payCallback.onPayParam(entity.param);
                    }
                }, i -> {
                    dialog.dismiss();
                    i.printStackTrace();
                    ToastUtils.showNetworkError();
                });
    }

    public interface PayParamCallback {
        void onPayParam(String param);
    }

    public static void fetchWxPayInfo(Activity context, String goodCode,
                                      WxPayCallback wxCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("goodsCode", goodCode);
        RequestBody body = JsonUtil.buildRequestBody(map);
        AlertDialog dialog = LoadingDialogHelper.showLoading(context);
        ServiceFactory.getShopApi().payWx(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    dialog.dismiss();
                    // Success needs busCode "0" and a non-empty param; anything else shows the
                    // server's busMsg.
                    if (TextUtils.equals("0", entity.busCode)
                            && !TextUtils.isEmpty(entity.param)) {
                        try {
                            // param must be a JSON object holding all seven keys. A missing key
                            // throws JSONException, which is only logged, so neither a callback
                            // nor a toast follows. wxCallback is called with no null check, so
                            // callers must pass one.
                            JSONObject json = new JSONObject(entity.param);
                            WxPayParams payRequest = new WxPayParams(
                                    json.getString("app"),
                                    json.getString("nonce"),
                                    json.getString("partner"),
                                    json.getString("pkg"),
                                    json.getString("prepay"),
                                    json.getString("sign"),
                                    json.getString("timestamp"));
                            wxCallback.onWxPayInfo(payRequest);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.showToast(entity.busMsg);
                    }

                }, i -> {
                    dialog.dismiss();
                    i.printStackTrace();
                    ToastUtils.showNetworkError();
                });
    }

    public interface WxPayCallback {
        void onWxPayInfo(WxPayParams info);
    }
}
