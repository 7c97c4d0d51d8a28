package app.util.event;

/**
 * <pre>
 *     desc   : 日记上传取消消息
 * </pre>
 */
public class UploadCancelEvent {
}
