package com.lm.journal.an.bean;

/**
 * A crop ratio choice: name is "original", "free" or a ratio such as "16:9".
 */
public class CropScaleBean {
    public String name;
    public int resId;
    public int selectResId;
    public boolean isSelect;

    public CropScaleBean(String name, int resId, int selectResId) {
        this.name = name;
        this.resId = resId;
        this.selectResId = selectResId;
    }

    public CropScaleBean(String name, int resId, int selectResId, boolean isSelect) {
        this.name = name;
        this.resId = resId;
        this.selectResId = selectResId;
        this.isSelect = isSelect;
    }
}
