/*
 * Square image view that draws a white outline circle over its content to preview a cutout brush.
 * init fixes its size, its margins and the circle paint. The owner supplies the path width, the
 * larger scaled width and a circle offset through the setters, then calls drawWhiteCircle so that
 * onDraw strokes the circle with the radius those values give.
 */
package com.lm.journal.an.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import app.util.DensityUtils;

public class CutoutPopupImageView extends AppCompatImageView {

    public int mWidth, mHeight; //布局的宽高
    public Paint mCirclePaint;
    public float mCutoutImagePathWidth;
    public int mCutoutScaleBigWidth;
    public float mCircleX, mCircleY;
    public int mMargin;

    public CutoutPopupImageView(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        // Both sides are the value DensityUtils.dp2px returns for 90, and these layout params
        // carry that size plus equal margins on all four sides to the parent.
        mWidth = mHeight = DensityUtils.dp2px(context, 90);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(mWidth, mHeight);
        mMargin = DensityUtils.dp2px(context, 2);
        layoutParams.setMargins(mMargin, mMargin, mMargin, mMargin);
        setLayoutParams(layoutParams);

        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setDither(true);
        mCirclePaint.setStrokeWidth(1);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setColor(0xffffffff);
    }


    public void drawWhiteCircle() {
        // Only invalidates, so the circle values must already be set.
        invalidate();
    }

    public int getMargin() {
        return mMargin;
    }

    public int getViewHeight() {
        return mHeight;
    }

    public int getViewWidth() {
        return mWidth;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path width is scaled by the ratio of the scaled width to this view's width, and the
        // radius averages the scaled and unscaled widths. With mWidth 270, a scaled width of 540
        // and a path width of 20, factor is 40 and radius is 30.
        float factor = ((mCutoutScaleBigWidth * 1.0f) / mWidth) * mCutoutImagePathWidth;
        float radius = (factor + mCutoutImagePathWidth) / 2;
        canvas.drawCircle(mCircleX, mCircleY, radius, mCirclePaint);
    }

    public void setCutoutImagePathWidth(float cutoutImagePathWidth) {
        mCutoutImagePathWidth = cutoutImagePathWidth;
    }

    public void setScaleBigWidth(int cutoutScaleBigWidth) {
        mCutoutScaleBigWidth = cutoutScaleBigWidth;
    }

    public void setWhiteCircleOffset(int offsetX, int offsetY)
    {
        // Offsets are measured from the view centre; mWidth / 2 is integer division done before
        // the offset is added.
        mCircleX = mWidth / 2 + offsetX;
        mCircleY = mHeight / 2 + offsetY;
    }

    public CutoutPopupImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutoutPopupImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
