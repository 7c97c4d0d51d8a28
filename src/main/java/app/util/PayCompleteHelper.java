package app.util;

/**
 * Runs after a payment has succeeded, before PaySuccessEvent is posted.
 */
public class PayCompleteHelper {

    /**
     * 上报支付订单。Sends the order report; ReportManager.orderId, goodsId and payType are set by the
     * pay flow before this runs.
     */
    public static void complete() {
        ReportManager.sendOrderHeartReport();
    }
}
