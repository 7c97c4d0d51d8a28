/*
 * A serializable x/y pair that can be turned into width-relative values and back, so saved
 * coordinates fit a canvas of another size.
 */
package com.lm.journal.an.weiget.diary;

import java.io.Serializable;
import java.math.BigDecimal;

public class Point implements Serializable {
    private static final long serialVersionUID = -1071250356646273291L;
    private float x, y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    private float saveFloat(float value) {
        return BigDecimal.valueOf(value).setScale(4, BigDecimal.ROUND_HALF_EVEN).floatValue();
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * Divides by the width and rounds half-even to 4 decimals: 540 of 1080 gives 0.5, and
     * restoreData(720) then gives 360. A width of 0 makes BigDecimal throw.
     */
    public void handleData(int oldwidth) {
        x = saveFloat(x / oldwidth);
        y = saveFloat(y / oldwidth);
    }

    public void restoreData(int newwigth) {
        x = x * newwigth;
        y = y * newwigth;
    }


    public void setX(float x) {
        this.x = x;
    }
    public void setY(float y) {
        this.y = y;
    }
}
