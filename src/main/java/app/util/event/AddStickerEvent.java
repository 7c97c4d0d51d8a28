package app.util.event;

import com.lm.journal.an.bean.diary.DiaryStickerItem;

/**
 * <pre>
 *     desc   : 插入贴纸消息
 * </pre>
 */
public class AddStickerEvent {

    /**
     * Sticker to insert; the constructor keeps the reference given.
     */
    public DiaryStickerItem item;

    public AddStickerEvent(DiaryStickerItem item) {
        this.item = item;
    }
}
