/*
 * Measures a RelativeLayout whose height follows its width by a ratio read from XML. Every
 * constructor chains to the three-argument one, which reads the ratio. onMeasure then replaces the
 * height spec whenever the ratio is nonzero.
 */
package com.lm.journal.an.weiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lm.journal.an.R;

/**
 * 一个可以按照设定的高度比例展示高度的RelativeLayout，需要在XML布局中设置。
 */

public class CustomHeightScaleRelativeLayout extends RelativeLayout {
    /**
     * Height divided by width; 0, the default when no attributes are given, keeps normal
     * measuring.
     */
    public float heightRatio;

    public CustomHeightScaleRelativeLayout(Context context) {
        this(context, null);
    }

    private void initAttrs(Context context, AttributeSet attributeSet, int defStyleAttr) {
        if (null != attributeSet && null != context) {
            // Styleable index 0 is read only when both attributes and context exist, so instances
            // built in code keep a ratio of 0.
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CustomHeightScaleRelativeLayout);
            heightRatio = typedArray.getFloat(0, 0);
            typedArray.recycle();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (heightRatio != 0) {

            int oldWidth = MeasureSpec.getSize(widthMeasureSpec);
            // Truncated toward zero: a width of 1080 with ratio 0.5 gives 540. The width mode is
            // kept, but the height is forced to EXACTLY.
            int height = (int) (oldWidth * heightRatio);

            int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
            int newWidth = MeasureSpec.makeMeasureSpec(oldWidth, widthMeasureMode);
            int newHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

            super.onMeasure(newWidth, newHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    public CustomHeightScaleRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomHeightScaleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
    }
}
