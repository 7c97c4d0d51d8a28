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
import p.x.c_2;

public class PaymentHelper {

    /**
     * Shows a loading dialog that is dismissed on both the result path and the error path.
     */
    public static void fetchPayParams(Activity context, String goodCode,
                                      PayParamCallback payCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("goodsCode", goodCode);
        RequestBody body = RequestUtil.buildRequestBody(map);
        AlertDialog dialog = LoadingDialogHelper.showLoading(context);
        ServiceFactory.getApiC().getPayParam(body)
                .w5(c_2.e())
                .I3(p.p.e.a.a())
                .u5(entity -> {
                    dialog.dismiss();
                    // Only busCode "0" counts; any other code is ignored without a message.
                    if ("0".equals(entity.busCode)) {
                        if (TextUtils.isEmpty(entity.param)) {
                            ToastUtil.show(context.getString(R.string.get_pay_param_fail));
                            return;
                        }
                        // payCallback may be null here.
                        if (payCallback != null) payCallback.onPayParam(entity.param);
                    }
                }, i -> {
                    dialog.dismiss();
                    i.printStackTrace();
                    ToastUtil.showNetError();
                });
    }

    public interface PayParamCallback {
        void onPayParam(String param);
    }

    /**
     * Like fetchPayParams, but param must be a JSON object holding the seven fields read below.
     */
    public static void fetchWxPayInfo(Activity context, String goodCode,
                                      WxPayCallback wxCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("goodsCode", goodCode);
        RequestBody body = RequestUtil.buildRequestBody(map);
        AlertDialog dialog = LoadingDialogHelper.showLoading(context);
        ServiceFactory.getApiC().getWxPayParam(body)
                .w5(c_2.e())
                .I3(p.p.e.a.a())
                .u5(entity -> {
                    dialog.dismiss();
                    if (TextUtils.equals("0", entity.busCode)
                            && !TextUtils.isEmpty(entity.param)) {
                        try {
                            // A missing key throws JSONException; it is only logged, so neither
                            // the callback nor a toast follows.
                            JSONObject json = new JSONObject(entity.param);
                            // Values are passed in this constructor order.
                            WxPayParams payRequest = new WxPayParams(
                                    json.getString("app"),
                                    json.getString("nonce"),
                                    json.getString("partner"),
                                    json.getString("pkg"),
                                    json.getString("prepay"),
                                    json.getString("sign"),
                                    json.getString("timestamp"));
                            // wxCallback must not be null.
                            wxCallback.onWxPayInfo(payRequest);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any code other than "0", or an empty param, shows the server's busMsg.
                        ToastUtil.show(entity.busMsg);
                    }

                }, i -> {
                    dialog.dismiss();
                    i.printStackTrace();
                    ToastUtil.showNetError();
                });
    }

    public interface WxPayCallback {
        void onWxPayInfo(WxPayParams info);
    }
}
