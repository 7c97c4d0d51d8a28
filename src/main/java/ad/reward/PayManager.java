/*
 * Starts Alipay and WeChat Pay payments for a product id and reports the outcome. A caller gets
 * the shared instance, calls setActivity, then calls payAli or payWx. Each of these fetches
 * payment parameters through PaymentHelper and hands them to doAliPay or doWxPay. The Alipay
 * result comes back through handler, which shows a toast and, on success, completes the order,
 * posts a PaySuccessEvent and refreshes user info. Goods id, order id and pay type are written
 * into static ReportManager fields as the flow goes on.
 */
package ad.reward;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.lm.journal.an.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util.PayCompleteHelper;
import app.util.PaymentHelper;
import app.util.Logger;
import app.util.ReportManager;
import app.util.TaskExecutor;
import app.util.ToastUtils;
import app.util.AlipayResult;
import app.util.WxPayParams;
import app.util.event.PaySuccessEvent;
import app.util.event.RxBus;

import java.util.Map;

import org.json.JSONObject;

/**
 * 支付管理器
 */
public class PayManager {

    public static final int MSG_PAY = 1;
    public Activity activity;

    @SuppressLint("StaticFieldLeak")
    public static PayManager instance;

    /**
     * Creates the instance lazily on first call. After release, the next call builds a fresh one
     * whose activity is null until setActivity runs again.
     */
    public static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Bound to the looper of the thread that constructs the instance, so handleMessage runs there.
     * It reads activity for the toast strings, so activity must still be set when an Alipay result
     * arrives.
     */
    public final Handler handler = new Handler(Looper.myLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAY:
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    payResult.parse();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                        ToastUtils.showToast(activity.getString(R.string.pay_success));
                        PayCompleteHelper.complete();
                        // 发送支付成功事件
                        RxBus.getInstance().post(new PaySuccessEvent());
                        FlutterBridge.getInstance().refreshUserInfo();
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        ToastUtils.showToast(activity.getString(R.string.pay_fail));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 从支付宝返回结果的 alipay_trade_app_pay_response 中解析 trade_no
     */
    private void parseTradeNo(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                // A null or empty result leaves ReportManager.orderId unchanged. So does JSON
                // lacking the response object or its trade_no, since the exception is caught and
                // only printed.
                JSONObject jsonObject = new JSONObject(result);
                String out_trade_no = jsonObject.getJSONObject("alipay_trade_app_pay_response").getString("trade_no");
                ReportManager.orderId = out_trade_no;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void doAliPay(String payInfo) {
        // payV2 blocks until the payment flow ends, so it is handed to TaskExecutor rather than
        // run on the caller's thread. The message is sent before payType and orderId are written,
        // so the handler cannot count on them being set.
        TaskExecutor.execute(() -> {
            PayTask alipay = new PayTask(activity);
            Map<String, String> result = alipay.payV2(payInfo, true);

            Message msg = new Message();
            msg.what = MSG_PAY;
            msg.obj = result;
            handler.sendMessage(msg);

            ReportManager.payType = "ali";
            parseTradeNo(result.get("result"));
        });
    }

    /**
     * Only sends the request; no payment result is seen here. The prepay id is recorded as the
     * order id at send time, whereas the Alipay path records the trade number after payment.
     */
    private void doWxPay(WxPayParams params) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, params.appId);
        api.registerApp("YOUR_WX_APP_ID");

        PayReq req = new PayReq();
        req.appId = params.appId;
        req.partnerId = params.partnerId;
        req.prepayId = params.prepayId;
        req.packageValue = params.packageValue;
        req.nonceStr = params.nonceStr;
        req.timeStamp = params.timeStamp;
        req.sign = params.sign;
        api.sendReq(req);

        ReportManager.orderId = req.prepayId;
        ReportManager.payType = "wx";
    }

    /**
     * 支付宝支付
     */
    public void payAli(String id) {
        // Without an activity neither payment can start, so the call logs and returns without
        // fetching parameters.
        if (activity == null) {
            Logger.logError("PayManager,Activity is null");
            return;
        }
        // goodsId is written before the asynchronous fetch, so it holds this id even if the fetch
        // fails.
        ReportManager.goodsId = id;
        PaymentHelper.fetchPayParams(activity, id, payInfo -> doAliPay(payInfo));
    }

    public void release() {
        instance = null;
    }

    public void payWx(String id) {
        if (activity == null) {
            Logger.logError("PayManager,Activity is null");
            return;
        }
        ReportManager.goodsId = id;
        PaymentHelper.fetchWxPayInfo(activity, id, params -> doWxPay(params));
    }
}
