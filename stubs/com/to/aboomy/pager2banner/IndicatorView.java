// Stand-in for pager2banner (com.to.aboomy.pager2banner), which no registry serves: only what the app calls.
package com.to.aboomy.pager2banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A row of dots, one per banner page; the current page's dot has the selected colour. */
public class IndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int count;
    private int current;
    private float radius;
    private int style;
    private int color = Color.LTGRAY;
    private int selectorColor = Color.DKGRAY;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        radius = 3.5f * density;
    }

    /** Colour of the dots of pages not shown. */
    public IndicatorView setIndicatorColor(int color) {
        this.color = color;
        invalidate();
        return this;
    }

    public IndicatorView setIndicatorSelectorColor(int color) {
        this.selectorColor = color;
        invalidate();
        return this;
    }

    /** Dot radius in dp. */
    public IndicatorView setIndicatorRadius(float radiusDp) {
        this.radius = radiusDp * density;
        requestLayout();
        return this;
    }

    /**
     * The style is only stored: onDraw always draws plain circles, unlike the library's
     * IndicatorView, where the style chooses the shape that is drawn.
     */
    public IndicatorView setIndicatorStyle(int style) {
        this.style = style;
        invalidate();
        return this;
    }

    void setPageCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    void setCurrent(int current) {
        this.current = current;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (count * radius * 2 + Math.max(0, count - 1) * radius * 2) + getPaddingLeft() + getPaddingRight();
        int h = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = count * radius * 2 + Math.max(0, count - 1) * radius * 2;
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? selectorColor : color);
            canvas.drawCircle(x, y, radius, paint);
            x += radius * 4;
        }
    }
}
