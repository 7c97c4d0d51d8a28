package app.util.event;

/**
 * <pre>
 *     desc   : 支付成功消息
 * </pre>
 */
public class PaySuccessEvent {
}
