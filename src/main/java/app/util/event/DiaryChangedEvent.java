package app.util.event;

/**
 * <pre>
 *     desc   : 日记内容修改保存消息
 * </pre>
 */
public class DiaryChangedEvent {
}
