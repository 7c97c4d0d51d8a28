package com.lm.journal.an.bean.diary;

import java.io.Serializable;

/**
 * A brush (lace, tape or pattern) as passed to the editor in an Intent extra.
 */
public class DiaryLaceItem implements Serializable {
    public String id;
    public String name;
    public String imageSign;
    public String imageSign2;
    public String unlockType;
    // 笔刷用到的图片
    public String[] iconSign;
    public String download;
    public String size;
    public String isNew;

    /**
     * Arguments are positional, in the order of the fields above.
     */
    public DiaryLaceItem(String id, String name, String imageSign, String imageSign2, String unlockType,
                         String[] iconSign, String download, String size, String isNew) {
        this.id = id;
        this.name = name;
        this.imageSign = imageSign;
        this.imageSign2 = imageSign2;
        this.unlockType = unlockType;
        this.iconSign = iconSign;
        this.download = download;
        this.size = size;
        this.isNew = isNew;
    }
}
