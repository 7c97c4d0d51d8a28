/*
 * Declares a chainable styling contract: setters for a background color, a background drawable,
 * and padding per side or for all four sides, each returning the style so calls can be chained,
 * plus getters that read the results back. Most setters come in a direct-value form and a
 * resource-id form, told apart by the ColorInt, ColorRes, DrawableRes and DimenRes annotations.
 */
package app.ui.drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;

public interface DrawableStyle {
    /**
     * 设置背景颜色
     */
    DrawableStyle setBackgroundColor(@ColorInt int backgroundColor);

    /**
     * 设置背景颜色（资源）
     */
    DrawableStyle setBackgroundColorRes(@ColorRes int backgroundColorRes);

    /**
     * 设置背景图
     */
    DrawableStyle setBackground(Drawable drawable);

    /**
     * 设置背景图（资源）
     */
    DrawableStyle setBackgroundRes(@DrawableRes int backgroundRes);

    /**
     * 获取背景
     */
    Drawable getBackground();

    /**
     * Returns pixel counts: in DrawableBuilder the float padding setters convert through
     * DensityUtils.dp2px and the Res forms through getDimensionPixelSize before storing.
     */
    int getPaddingTop();

    int getPaddingBottom();

    int getPaddingLeft();

    int getPaddingRight();

    /**
     * 设置内边距
     */
    DrawableStyle setPadding(float padding);

    /**
     * 设置内边距
     */
    DrawableStyle setPaddingRes(@DimenRes int paddingRes);

    /**
     * 设置顶部内边距
     */
    DrawableStyle setPaddingTop(float paddingTop);

    /**
     * 设置顶部内边距
     */
    DrawableStyle setPaddingTopRes(@DimenRes int paddingTopRes);

    /**
     * 设置底部内边距
     */
    DrawableStyle setPaddingBottom(float paddingBottom);

    /**
     * 设置底部内边距
     */
    DrawableStyle setPaddingBottomRes(@DimenRes int paddingBottomRes);

    /**
     * 设置右侧内边距
     */
    DrawableStyle setPaddingRight(float paddingRight);

    /**
     * 设置右侧内边距
     */
    DrawableStyle setPaddingRightRes(@DimenRes int paddingRightRes);

    /**
     * 设置左侧内边距
     */
    DrawableStyle setPaddingLeft(float paddingLeft);

    /**
     * 设置左侧内边距
     */
    DrawableStyle setPaddingLeftRes(@DimenRes int paddingLeftRes);

}
