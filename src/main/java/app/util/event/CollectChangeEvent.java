package app.util.event;

import com.lm.journal.an.network.entity.TemplateListEntity;

/**
 * <pre>
 *     desc   : 模板收藏状态变化消息
 * </pre>
 */
public class CollectChangeEvent {

    /**
     * The template whose isCollect changed; the constructor keeps the reference given.
     */
    public TemplateListEntity.ListDTO entity;

    public CollectChangeEvent(TemplateListEntity.ListDTO entity) {
        this.entity = entity;
    }
}
