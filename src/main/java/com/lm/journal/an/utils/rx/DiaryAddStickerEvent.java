/*
 * Event object that carries the DiaryStickerItem to insert. The item is stored exactly as passed
 * in.
 */
package com.lm.journal.an.utils.rx;

import com.lm.journal.an.bean.diary.DiaryStickerItem;

/**
 * <pre>
 *     desc   : 插入贴纸消息
 * </pre>
 */
public class DiaryAddStickerEvent {

    public DiaryStickerItem stickerItem;

    public DiaryAddStickerEvent(DiaryStickerItem stickerItem) {
        this.stickerItem = stickerItem;
    }
}
