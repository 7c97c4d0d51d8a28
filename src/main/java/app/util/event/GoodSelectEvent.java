package app.util.event;

import com.lm.journal.an.network.entity.bonus.GoodEntity;

/**
 * <pre>
 *     desc   : 选中商品消息
 * </pre>
 */
public class GoodSelectEvent {

    /**
     * Selected good; may be null, in which case the receiver keeps its current selection.
     */
    public GoodEntity.GoodBean goodBean;

    public GoodSelectEvent(GoodEntity.GoodBean goodBean) {
        this.goodBean = goodBean;
    }
}
