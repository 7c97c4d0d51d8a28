package com.lm.journal.an.bean.diary;

/**
 * A paint colour (ARGB value) and whether it is the selected one.
 */
public class ColorBean {
    public int color;
    public boolean selected;

    public ColorBean(int color, boolean selected) {
        this.color = color;
        this.selected = selected;
    }

    public int getColor() {
        return color;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
