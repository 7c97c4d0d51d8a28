package com.lm.journal.an.bean.diary;

/**
 * An entry of the cutout sticker list: type is the view type in StickerCutoutAdapter
 * (0 = a saved cutout picture at picUrl, 1 = a header entry).
 */
public class StickerCutoutBean {
    public String picUrl;
    public int type;

    public StickerCutoutBean(String picUrl, int type) {
        this.picUrl = picUrl;
        this.type = type;
    }
}
