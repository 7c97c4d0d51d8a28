/*
 * Holds one page background as public, mutable fields. Its single constructor copies each argument
 * into the field of the same name and does nothing else. Every descriptive value is a String,
 * rates, price, size and sort included; only isDownload and isChecked are booleans.
 */
package com.lm.journal.an.bean.diary;

import java.io.Serializable;

/**
 * The background of a diary page, with the same fields as DiaryBgTable. Kept in the undo
 * properties, so it must stay Serializable.
 */
public class DiaryBgItem implements Serializable {
    /**
     * No serialVersionUID is declared, so Java computes one from the class's members. Adding,
     * removing or retyping a field changes it, and bytes serialized from the old shape stop
     * deserializing.
     */
    public String author;
    public String backgroundColor;
    public String bodyImageSign;
    public String category;
    public String download;
    public String footImageSign;
    public String footRate;
    public String headImageSign;
    public String headRate;
    public String id;
    // 预览图
    public String imageSign;
    public String imageSign2;
    public String intro;
    public String isNew;
    public String name;
    public String onlyId;
    public String price;
    public String size;
    public String sort;
    public String type;
    // free vip video
    public String unlockType;
    public boolean isDownload;
    public boolean isChecked;

    /**
     * Arguments are positional, in the order of the fields above.
     */
    public DiaryBgItem(String author, String backgroundColor, String bodyImageSign, String category, String download,
                       String footImageSign, String footRate, String headImageSign, String headRate, String id,
                       String imageSign, String imageSign2, String intro, String isNew, String name, String onlyId,
                       String price, String size, String sort, String type, String unlockType,
                       boolean isDownload, boolean isChecked) {
        // Twenty-one String parameters come before the two booleans. Swapping two neighbouring
        // Strings, such as headImageSign and headRate, still compiles and silently fills the wrong
        // fields.
        this.author = author;
        this.backgroundColor = backgroundColor;
        this.bodyImageSign = bodyImageSign;
        this.category = category;
        this.download = download;
        this.footImageSign = footImageSign;
        this.footRate = footRate;
        this.headImageSign = headImageSign;
        this.headRate = headRate;
        this.id = id;
        this.imageSign = imageSign;
        this.imageSign2 = imageSign2;
        this.intro = intro;
        this.isNew = isNew;
        this.name = name;
        this.onlyId = onlyId;
        this.price = price;
        this.size = size;
        this.sort = sort;
        this.type = type;
        this.unlockType = unlockType;
        this.isDownload = isDownload;
        this.isChecked = isChecked;
    }
}
