package com.lm.journal.an.bean;

/**
 * An entry of the toolbox screen; type tells the click handler what to open.
 */
public class UtilItemBean {
    public int imgResId;
    public int nameResId;
    public int type;

    public UtilItemBean(int imgResId, int nameResId, int type) {
        this.imgResId = imgResId;
        this.nameResId = nameResId;
        this.type = type;
    }
}
