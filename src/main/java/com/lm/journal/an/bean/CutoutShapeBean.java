package com.lm.journal.an.bean;

/**
 * A cutout shape: its icon and the shape name passed to CutoutShapeView.setShape.
 */
public class CutoutShapeBean {
    public int resId;
    public String type;

    public CutoutShapeBean(int resId, String type) {
        this.resId = resId;
        this.type = type;
    }
}
