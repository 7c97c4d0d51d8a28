package app.util.event;

/**
 * <pre>
 *     desc   : 抠图贴纸变化消息
 * </pre>
 */
public class StickerCutoutChangedEvent {
}
