package app.util.event;

/**
 * <pre>
 *     desc   : 用户信息刷新消息
 * </pre>
 */
public class UserInfoRefreshEvent {
}
