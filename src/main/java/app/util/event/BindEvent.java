package app.util.event;

/**
 * <pre>
 *     desc   : 账号绑定变化消息
 * </pre>
 */
public class BindEvent {
}
