package app.util.event;

/**
 * <pre>
 *     desc   : 日记信息修改消息
 * </pre>
 */
public class DiaryChangeEvent {
}
