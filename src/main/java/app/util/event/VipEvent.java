package app.util.event;

/**
 * <pre>
 *     desc   : 开通VIP返回消息
 * </pre>
 */
public class VipEvent {
}
