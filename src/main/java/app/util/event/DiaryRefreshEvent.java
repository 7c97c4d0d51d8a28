package app.util.event;

/**
 * <pre>
 *     desc   : 日记本切换/刷新消息
 * </pre>
 */
public class DiaryRefreshEvent {
    /**
     * Stored exactly as passed; the constructor does no range check.
     */
    public int type;

    public DiaryRefreshEvent(int type) {
        this.type = type;
    }
}
