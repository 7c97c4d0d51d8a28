package app.util.event;

/**
 * <pre>
 *     desc   : 日记开始上传消息
 * </pre>
 */
public class UploadStartEvent {
}
