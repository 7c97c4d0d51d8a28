package app.util.event;

import java.util.List;

/**
 * <pre>
 *     desc   : 取消收藏贴纸消息
 * </pre>
 */
public class RemoveCollectStickerEvent {

    /**
     * Codes of the stickers whose collect was removed; the list is passed on, not copied.
     */
    public List<String> pasterCodes;

    public RemoveCollectStickerEvent(List<String> pasterCodes) {
        this.pasterCodes = pasterCodes;
    }
}
