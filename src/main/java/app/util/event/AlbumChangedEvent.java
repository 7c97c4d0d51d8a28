package app.util.event;

/**
 * <pre>
 *     desc   : 日记本列表变化消息
 * </pre>
 */
public class AlbumChangedEvent {
}
