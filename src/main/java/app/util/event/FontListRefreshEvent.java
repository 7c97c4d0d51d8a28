package app.util.event;

/**
 * <pre>
 *     desc   : 字体列表刷新消息
 * </pre>
 */
public class FontListRefreshEvent {
}
