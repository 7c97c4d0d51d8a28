package app.util.event;

/**
 * <pre>
 *     desc   : 推荐日记收藏消息
 * </pre>
 */
public class CollectEvent {

    /**
     * Change of the collect count: 1 when collected, -1 when the collect was removed.
     */
    public int action;

    /**
     * New collect state: 1 = collected, 0 = not collected.
     */
    public int collect;
}
