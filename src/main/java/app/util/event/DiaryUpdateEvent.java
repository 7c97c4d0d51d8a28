package app.util.event;

/**
 * <pre>
 *     desc   : 日记更新消息
 * </pre>
 */
public class DiaryUpdateEvent {
}
