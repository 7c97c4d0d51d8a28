/*
 * GridView that, when measured, takes as much height as its rows need, so it shows every row at
 * full height inside a scrolling parent.
 */
package com.lm.journal.an.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewOnScrollView extends GridView {

    public boolean isMeasuring = false;

    public GridViewOnScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getSelectedItemPosition() {
        return super.getSelectedItemPosition();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        isMeasuring = false;

        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        isMeasuring = true;

        // MeasureSpec keeps its mode in the top two bits, so the largest int is shifted right by 2
        // to fit the remaining size bits; AT_MOST lets GridView measure every row.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST));
    }
}
