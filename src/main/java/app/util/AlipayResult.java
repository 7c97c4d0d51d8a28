package app.util;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝支付结果。Wraps the map PayTask.payV2 returns; resultStatus "9000" means paid, any other
 * value is a failure, a cancel or a result still pending on Alipay's side.
 */
public class AlipayResult {

    public Map<String, String> rawResult;
    public String resultStatus;
    public String result;

    public AlipayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
        parse();
    }

    /**
     * Reads resultStatus and result from the raw map. Keys that are missing leave the field null.
     */
    public void parse() {
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * The raw result string; on success a JSON text holding alipay_trade_app_pay_response.
     */
    public String getResult() {
        return result;
    }
}
