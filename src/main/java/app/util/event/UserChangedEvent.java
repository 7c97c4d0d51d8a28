package app.util.event;

/**
 * <pre>
 *     desc   : 用户信息变化消息
 * </pre>
 */
public class UserChangedEvent {
}
