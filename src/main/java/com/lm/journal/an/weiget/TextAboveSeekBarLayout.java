/*
 * Measures each child but never chooses a position for one. onLayout reuses each child's current
 * left and top and only applies the newly measured size. The height fits the lowest child bottom
 * plus vertical padding, so moving a label lower grows the layout on the next measure.
 */
package com.lm.journal.an.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 进度条上方的数值标签层。The owner moves the label itself with child.layout(...) as the seek bar
 * progresses; a relayout keeps each child where it was last put (only its size is updated).
 */
public class TextAboveSeekBarLayout extends ViewGroup {

    public TextAboveSeekBarLayout(Context context) {
        this(context, null);
    }

    public TextAboveSeekBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextAboveSeekBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Uses the child's current top, so a child at top 10 that is 30px tall needs 40px;
                // before its first layout its top is 0.
                height = Math.max(height, child.getTop() + child.getMeasuredHeight());
            }
        }
        height += getPaddingTop() + getPaddingBottom();
        // Width is the size the parent offers, whatever the spec mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Keeps the position set by the owner's own layout() call; a child not yet laid out
            // starts at 0,0.
            int left = child.getLeft();
            int top = child.getTop();
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
