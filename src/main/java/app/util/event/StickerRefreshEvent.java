package app.util.event;

/**
 * <pre>
 *     desc   : 贴纸列表刷新消息
 * </pre>
 */
public class StickerRefreshEvent {
}
