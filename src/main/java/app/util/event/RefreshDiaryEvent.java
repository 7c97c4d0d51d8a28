package app.util.event;

/**
 * <pre>
 *     desc   : 回收站日记恢复/删除后刷新消息
 * </pre>
 */
public class RefreshDiaryEvent {
}
