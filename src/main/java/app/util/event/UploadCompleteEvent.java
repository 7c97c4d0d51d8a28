package app.util.event;

/**
 * <pre>
 *     desc   : 日记上传完成消息
 * </pre>
 */
public class UploadCompleteEvent {
}
