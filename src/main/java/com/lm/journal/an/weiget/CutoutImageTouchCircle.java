/*
 * Draws a white outline circle where the finger last touched this view. onTouchEvent stores the
 * touch point and invalidates, and onDraw strokes a circle there whose diameter was set through
 * setWidth.
 */
package com.lm.journal.an.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 抠图时跟随手指移动的白圈
 */
public class CutoutImageTouchCircle extends View {

    public Paint paint;
    public int width;
    public float scale = 1;
    public float touchX, touchY;

    public CutoutImageTouchCircle(Context context) {
        this(context, null);
    }

    private void initPaint(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        // Opaque white, with a 1px stroked outline.
        paint.setColor(0xffffffff);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until a touch sets both coordinates, and a touch with either coordinate
        // exactly 0 also hides the circle.
        if (touchX != 0 && touchY != 0) {
            // Integer division: a width of 25 gives a radius of 12.
            canvas.drawCircle(touchX, touchY, width / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        invalidate();
        // The point is recorded first; the return value comes from View's default touch handling.
        return super.onTouchEvent(event);
    }

    public void setScale(float scale) {
        this.scale = scale;
        // Values below 1 are clamped to 1.
        if (scale < 1) {
            this.scale = 1;
        }
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public CutoutImageTouchCircle(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutoutImageTouchCircle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }
}
