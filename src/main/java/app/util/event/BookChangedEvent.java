package app.util.event;

/**
 * <pre>
 *     desc   : 日记移动到其他日记本消息
 * </pre>
 */
public class BookChangedEvent {
}
