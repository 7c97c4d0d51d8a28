package app.util.event;

/**
 * <pre>
 *     desc   : 日记上传列表变化消息
 * </pre>
 */
public class UploadStartEvent2 {
}
