package app.util.event;

/**
 * <pre>
 *     desc   : 编辑页图片tab消息
 * </pre>
 */
public class TabPictureEvent {
    /**
     * Flag stored exactly as passed to the constructor.
     */
    public boolean isShow;

    public TabPictureEvent(boolean isShow) {
        this.isShow = isShow;
    }
}
