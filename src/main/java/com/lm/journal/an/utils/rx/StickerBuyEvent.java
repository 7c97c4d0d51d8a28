/*
 * Event object that carries the resource ID string of the purchased sticker.
 */
package com.lm.journal.an.utils.rx;

/**
 * <pre>
 *     desc   : 贴纸购买消息
 * </pre>
 */
public class StickerBuyEvent {

    public String resID;

    public StickerBuyEvent(String resID) {
        this.resID = resID;
    }
}
