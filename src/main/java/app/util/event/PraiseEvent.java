package app.util.event;

/**
 * <pre>
 *     desc   : 推荐日记点赞消息
 * </pre>
 */
public class PraiseEvent {

    /**
     * Change of the praise count: 1 when liked, -1 when the like was removed.
     */
    public int action;

    /**
     * New praise state: 1 = liked, 0 = not liked.
     */
    public int praise;
}
