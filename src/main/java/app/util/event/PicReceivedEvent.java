package app.util.event;

/**
 * <pre>
 *     desc   : 选中抠图图片消息
 * </pre>
 */
public class PicReceivedEvent {

    /**
     * Picture path or URL exactly as passed.
     */
    public String path;

    public PicReceivedEvent(String path) {
        this.path = path;
    }
}
