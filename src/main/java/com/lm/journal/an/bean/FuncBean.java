package com.lm.journal.an.bean;

/**
 * A cutout tool with its selected and unselected icons.
 */
public class FuncBean {
    public int selectResId;
    public int unSelectResId;
    public String name;

    public FuncBean(int selectResId, int unSelectResId, String name) {
        this.selectResId = selectResId;
        this.unSelectResId = unSelectResId;
        this.name = name;
    }
}
