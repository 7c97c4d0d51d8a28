/*
 * Holds one template as public, mutable fields, filled by a single 28-argument constructor that
 * copies each argument into the field of the same name. Unlike DiaryBgItem, it does not implement
 * Serializable, so it cannot be passed as a Serializable extra as it stands.
 */
package com.lm.journal.an.bean.diary;

import java.util.ArrayList;

/**
 * A template being downloaded; DiaryTemplateTable copies its fields when it is saved.
 */
public class DiaryTemplateItem {
    public String id;
    public String onlyId;
    public String sort;
    public String name;
    public String imageSign;
    public String contentSign;
    public String intro;
    public String unlockType;
    public String price;
    public String userimg;
    /**
     * zan is the only int among the first seventeen constructor arguments; the rest are Strings.
     */
    public int zan;
    public String download;
    public String author;
    public String size;
    public String isNew;
    public String musicName;
    public String musicDownload;
    public String type;
    // 模板的日记内容 JSON
    public String contentJson;
    /**
     * The constructor stores the list reference passed in, so later changes to that list show
     * here.
     */
    public ArrayList<FontItem> fontList;
    public String category;
    public boolean isDownload;
    public boolean isChecked;
    /**
     * downloadType, diaryWidth and diaryHeight are adjacent int parameters, so passing height
     * before width compiles and swaps the page size.
     */
    public int downloadType;
    public int diaryWidth;
    public int diaryHeight;
    public boolean isSelect;
    public String tempid;

    /**
     * Arguments are positional, in the order of the fields above.
     */
    public DiaryTemplateItem(String id, String onlyId, String sort, String name, String imageSign, String contentSign,
                             String intro, String unlockType, String price, String userimg, int zan, String download,
                             String author, String size, String isNew, String musicName, String musicDownload,
                             String type, String contentJson, ArrayList<FontItem> fontList, String category,
                             boolean isDownload, boolean isChecked, int downloadType, int diaryWidth, int diaryHeight,
                             boolean isSelect, String tempid) {
        // The argument order must follow the field order exactly. The compiler checks only types,
        // and most neighbouring parameters share the type String.
        this.id = id;
        this.onlyId = onlyId;
        this.sort = sort;
        this.name = name;
        this.imageSign = imageSign;
        this.contentSign = contentSign;
        this.intro = intro;
        this.unlockType = unlockType;
        this.price = price;
        this.userimg = userimg;
        this.zan = zan;
        this.download = download;
        this.author = author;
        this.size = size;
        this.isNew = isNew;
        this.musicName = musicName;
        this.musicDownload = musicDownload;
        this.type = type;
        this.contentJson = contentJson;
        this.fontList = fontList;
        this.category = category;
        this.isDownload = isDownload;
        this.isChecked = isChecked;
        this.downloadType = downloadType;
        this.diaryWidth = diaryWidth;
        this.diaryHeight = diaryHeight;
        this.isSelect = isSelect;
        this.tempid = tempid;
    }
}
