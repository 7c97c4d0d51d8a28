package app.util.event;

/**
 * <pre>
 *     desc   : 贴纸收藏消息
 * </pre>
 */
public class StickerCollectEvent {
}
