package com.lm.journal.an.bean;

/**
 * A text shadow choice: color is a colour resource id, imgRes its preview image.
 */
public class TextShadowItem {
    public int color;
    public int imgRes;

    public TextShadowItem(int color, int imgRes) {
        this.color = color;
        this.imgRes = imgRes;
    }
}
