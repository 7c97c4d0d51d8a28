package com.lm.journal.an.bean;

/**
 * A tab of the editor's bottom bar; type identifies the tab.
 */
public class DiaryBottomTabBean {
    public String type;
    public int iconResId;
    public int nameResId;

    public DiaryBottomTabBean(String type, int iconResId, int nameResId) {
        this.type = type;
        this.iconResId = iconResId;
        this.nameResId = nameResId;
    }
}
