package app.util.event;

/**
 * <pre>
 *     desc   : 日记上传进度消息
 * </pre>
 */
public class UploadProgressEvent {
}
