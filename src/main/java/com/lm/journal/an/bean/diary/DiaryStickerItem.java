/*
 * Describes a sticker: ids, type names, image links, color setting and default size, plus download
 * and keep flags. All three constructors set the same ten core fields in the same order. The
 * second adds brandPasterTypeId and the third adds isDownload and keep; any field a constructor
 * skips stays null or false.
 */
package com.lm.journal.an.bean.diary;

import java.io.Serializable;

/**
 * Serializable, so an item can be written out whole together with its fields.
 */
public class DiaryStickerItem implements Serializable {

    public String id;
    public String type;//贴纸类型
    public String originType;//模板调用时需要
    public String name;
    public String category;//image/text类型
    public String imageSign;//贴纸的链接地址
    public String imageSign2;
    public String discolor;
    public float width;//贴纸默认宽度
    public float height;//贴纸默认高度
    public String brandPasterTypeId;
    /**
     * Set only by the third constructor or by direct assignment.
     */
    public boolean isDownload;//是否已下载
    public boolean keep;


    public DiaryStickerItem(String id, String type, String originType, String name, String category, String imageSign, String imageSign2, String discolor, float width, float height) {
        this.id = id;
        this.type = type;
        this.originType = originType;
        this.name = name;
        this.category = category;
        this.imageSign = imageSign;
        this.imageSign2 = imageSign2;
        this.discolor = discolor;
        this.width = width;
        this.height = height;
    }

    public DiaryStickerItem(String id, String type, String originType, String name, String category, String imageSign, String imageSign2, String discolor, float width, float height, String brandPasterTypeId) {
        this.id = id;
        this.type = type;
        this.originType = originType;
        this.name = name;
        this.category = category;
        this.imageSign = imageSign;
        this.imageSign2 = imageSign2;
        this.discolor = discolor;
        this.width = width;
        this.height = height;
        this.brandPasterTypeId = brandPasterTypeId;
    }

    /**
     * A sticker built here keeps brandPasterTypeId null. One built with the second constructor
     * keeps isDownload and keep false.
     */
    public DiaryStickerItem(String id, String type, String originType, String name, String category, String imageSign, String imageSign2, String discolor, float width, float height, boolean isDownload, boolean keep) {
        this.id = id;
        this.type = type;
        this.originType = originType;
        this.name = name;
        this.category = category;
        this.imageSign = imageSign;
        this.imageSign2 = imageSign2;
        this.discolor = discolor;
        this.width = width;
        this.height = height;
        this.isDownload = isDownload;
        this.keep = keep;
    }
}
