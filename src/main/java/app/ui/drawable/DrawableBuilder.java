/*
 * Collects a background and four padding values through chained setters that each return the same
 * builder. Padding comes either in dp, converted with DensityUtils.dp2px, or as a dimension
 * resource; the getters hand back the stored pixel ints. The background is a set Drawable or,
 * failing that, a ColorDrawable built from backgroundColor on first read.
 */
package app.ui.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import app.util.DensityUtils;

public class DrawableBuilder implements DrawableStyle {
    public Context context;
    /**
     * Used only when no Drawable is set; stays the int default 0 until a color setter is called.
     */
    public int backgroundColor;
    public Drawable background;
    public int paddingTop = 0;
    public int paddingBottom = 0;
    public int paddingLeft = 0;
    /**
     * Pixel values; each setter overwrites only the side it names, and the last call for a side
     * wins.
     */
    public int paddingRight = 0;

    /**
     * Null marks a side never set, as distinct from an explicit false; these flags are only stored
     * and returned, not used by the padding or background logic here.
     */
    public Boolean drawLeft = null;
    public Boolean drawTop = null;
    public Boolean drawRight = null;
    public Boolean drawBottom = null;

    public DrawableBuilder(Context context) {
        this.context = context;
    }

    @Override
    public DrawableBuilder setBackgroundRes(int backgroundRes) {
        // Goes through setBackground, so the resource's drawable replaces any earlier drawable or
        // cached color drawable.
        return setBackground(ContextCompat.getDrawable(context, backgroundRes));
    }

    @Override
    public DrawableBuilder setPaddingLeft(float dpValuePadding) {
        // The cast drops the fraction of whatever dp2px returns, e.g. 10.7 becomes 10.
        this.paddingLeft = (int) DensityUtils.dp2px(dpValuePadding);
        return this;
    }

    @Override
    public DrawableBuilder setPaddingLeftRes(int paddingLeftRes) {

        // Dimension resources are resolved through the context's resources, and
        // getDimensionPixelSize rounds to whole pixels.
        this.paddingLeft = context.getResources().getDimensionPixelSize(paddingLeftRes);
        return this;
    }

    @Override
    public DrawableBuilder setPadding(float padding) {
        // Applies one dp value to all four sides, e.g. setPadding(8) stores (int) dp2px(8) in each
        // field.
        return setPaddingLeft(padding)
                .setPaddingTop(padding)
                .setPaddingRight(padding)
                .setPaddingBottom(padding);
    }

    @Override
    public DrawableBuilder setPaddingRes(int paddingRes) {
        return setPaddingLeftRes(paddingRes)
                .setPaddingTopRes(paddingRes)
                .setPaddingRightRes(paddingRes)
                .setPaddingBottomRes(paddingRes);
    }


    @Override
    public DrawableBuilder setPaddingTop(float dpValuePadding) {
        this.paddingTop = (int) DensityUtils.dp2px(dpValuePadding);
        return this;
    }

    @Override
    public DrawableBuilder setPaddingTopRes(int paddingTopRes) {
        this.paddingTop = context.getResources().getDimensionPixelSize(paddingTopRes);
        return this;
    }

    @Override
    public DrawableBuilder setPaddingRight(float dpValuePadding) {
        this.paddingRight = (int) DensityUtils.dp2px(dpValuePadding);
        return this;
    }

    @Override
    public DrawableBuilder setPaddingRightRes(int paddingRightRes) {
        this.paddingRight = context.getResources().getDimensionPixelSize(paddingRightRes);
        return this;
    }

    @Override
    public Drawable getBackground() {
        // Built once and cached in background, so setBackgroundColor after the first read leaves
        // the returned drawable unchanged; setBackground(null) clears the cache and the next read
        // builds again from the current color.
        if (background == null) {
            background = new ColorDrawable(backgroundColor);
        }
        return background;
    }

    @Override
    public int getPaddingTop() {
        return paddingTop;
    }

    @Override
    public int getPaddingBottom() {
        return paddingBottom;
    }

    @Override
    public int getPaddingLeft() {
        return paddingLeft;
    }

    @Override
    public int getPaddingRight() {
        return paddingRight;
    }

    public Boolean[] getDrawSides() {
        // A new array on each call, ordered left, top, right, bottom, with null for sides never
        // set.
        return new Boolean[]{drawLeft, drawTop, drawRight, drawBottom};
    }

    public DrawableBuilder setDrawSides(Boolean drawLeft, Boolean drawTop, Boolean drawRight, Boolean drawBottom) {
        this.drawLeft = drawLeft;
        this.drawTop = drawTop;
        this.drawRight = drawRight;
        this.drawBottom = drawBottom;
        return this;
    }

    @Override
    public DrawableBuilder setPaddingBottom(float dpValuePadding) {
        this.paddingBottom = (int) DensityUtils.dp2px(dpValuePadding);
        return this;
    }

    @Override
    public DrawableBuilder setPaddingBottomRes(int paddingBottomRes) {
        this.paddingBottom = context.getResources().getDimensionPixelSize(paddingBottomRes);
        return this;
    }

    @Override
    public DrawableBuilder setBackgroundColor(int backgroundColor) {
        // Doesn't clear a set background, which getBackground returns ahead of this color.
        this.backgroundColor = backgroundColor;
        return this;
    }

    @Override
    public DrawableBuilder setBackgroundColorRes(int backgroundColorRes) {
        return setBackgroundColor(ContextCompat.getColor(context, backgroundColorRes));
    }

    @Override
    public DrawableBuilder setBackground(Drawable background) {
        this.background = background;
        return this;
    }
}
