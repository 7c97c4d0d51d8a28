package app.util;

/**
 * 微信支付参数, filled from the server's pay param JSON (keys app, nonce, partner, pkg, prepay,
 * sign, timestamp) and copied field by field into a PayReq.
 */
public class WxPayParams {

    public String appId;
    public String nonceStr;
    public String partnerId;
    public String packageValue;
    public String prepayId;
    public String sign;
    public String timeStamp;

    public WxPayParams(String appId, String nonceStr, String partnerId, String packageValue,
                       String prepayId, String sign, String timeStamp) {
        this.appId = appId;
        this.nonceStr = nonceStr;
        this.partnerId = partnerId;
        this.packageValue = packageValue;
        this.prepayId = prepayId;
        this.sign = sign;
        this.timeStamp = timeStamp;
    }
}
