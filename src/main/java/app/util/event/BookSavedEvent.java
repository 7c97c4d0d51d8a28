package app.util.event;

/**
 * <pre>
 *     desc   : 日记本属性保存消息
 * </pre>
 */
public class BookSavedEvent {
}
