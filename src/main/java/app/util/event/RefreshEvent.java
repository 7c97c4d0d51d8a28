package app.util.event;

/**
 * <pre>
 *     desc   : 贴纸包变化刷新消息
 * </pre>
 */
public class RefreshEvent {
}
