package app.util.event;

/**
 * <pre>
 *     desc   : 编辑页子界面显示/隐藏消息
 * </pre>
 * Posted with false when a sub screen of the editor goes away (or opens another screen) and with
 * true when it comes back; the editor shows its bottom tab bar only while visible is true.
 */
public class ActivityVisibleEvent {

    public boolean visible;

    public ActivityVisibleEvent(boolean visible) {
        this.visible = visible;
    }
}
