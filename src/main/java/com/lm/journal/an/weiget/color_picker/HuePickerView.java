/*
 * A horizontal hue slider. onMeasure lays out a hue strip (hueRect) and a full-height thumb
 * (thumbRect), but only when both measure specs are EXACTLY. onDraw lazily builds a bitmap that
 * sweeps hue 0 to 360 across the strip, draws it with rounded corners, then draws the thumb. Touch
 * down and move events clamp x to the strip, move the thumb, read the pixel under it from that
 * bitmap and pass the opaque color to the listener. Because touch reads the bitmap that onDraw
 * creates, no color is reported before the first successful draw.
 */
package com.lm.journal.an.weiget.color_picker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import app.util.DensityUtils;

public class HuePickerView extends View {

    /**
     * The strip takes height / 2.5 of the view. For example, a 50 px view gives a 20 px strip,
     * with the remaining 30 px split above and below it.
     */
    public static final float HEIGHT_RATIO = 2.5f;
    public static final int BLACK_COLOR = 0xFF000000;
    public static final int THUMB_SIZE = DensityUtils.dp2px(6);
    /**
     * Insets both rects from the edges and doubles as the blur radius of the thumb's border.
     */
    public static final int MARGIN = DensityUtils.dp2px(1);
    public static final int CORNER_RADIUS = DensityUtils.dp2px(3);


    /**
     * Cached strip image whose size must match hueRect's truncated size; onDraw rebuilds it on
     * mismatch and onTouchEvent samples colors from it.
     */
    public Bitmap hueBitmap = null;
    public final RectF hueRect = new RectF(0, 0, 0, 0);
    public final RectF thumbRect = new RectF(0, 0, 0, 0);


    public final Paint thumbPaint = new Paint();
    public final Paint borderPaint = new Paint();
    public final Paint gradientPaint = new Paint();
    public final Path clipPath = new Path();

    /**
     * Zero until the first onMeasure; the touch clamping uses it, so touches before layout clamp
     * with a zero radius.
     */
    public float thumbRadius;
    public OnColorPickListener colorPickListener = null;

    public HuePickerView(Context context) {
        this(context, null);
    }

    public HuePickerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HuePickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Draws one vertical line per pixel column, giving column i hue i * 360 / width at full
     * saturation and value. With width 360 that is one degree per column; the last column gets
     * 359, so the right end never wraps back to red.
     */
    private Bitmap createHueBitmap() {
        Bitmap bitmap = Bitmap.createBitmap((int) hueRect.width(), (int) hueRect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        int tmpWidth = (int) hueRect.width();
        float h = 0;
        int[] colors = new int[tmpWidth];
        for (int i = 0; i < tmpWidth; i++) {
            colors[i] = Color.HSVToColor(new float[]{h, 1, 1});
            h += 360f / tmpWidth;
        }

        for (int i = 0; i < colors.length; i++) {
            gradientPaint.setColor(colors[i]);
            canvas.drawLine(i, 0, i, bitmap.getHeight(), gradientPaint);
        }
        return bitmap;
    }

    /**
     * Color.rgb always yields alpha 255, so listeners receive an opaque color.
     */
    private int stripAlpha(int color) {
        return Color.rgb(Color.red(color), Color.green(color), Color.blue(color));
    }

    private void initPaints() {
        gradientPaint.setAntiAlias(true);
        gradientPaint.setStyle(Paint.Style.FILL);

        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setStyle(Paint.Style.FILL);


        borderPaint.setAntiAlias(true);
        borderPaint.setColor(BLACK_COLOR);
        borderPaint.setStyle(Paint.Style.STROKE);
        // An OUTER blur draws only outside the stroked shape, producing a soft dark halo about
        // MARGIN wide around the thumb.
        borderPaint.setMaskFilter(new BlurMaskFilter(MARGIN, BlurMaskFilter.Blur.OUTER));
    }

    private int getBottomInset() {
        return getPaddingBottom() + MARGIN;
    }


    private int getTopInset() {
        return getPaddingTop() + MARGIN;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing to draw until hueRect has a positive size.
        if ((int) hueRect.width() <= 0 || (int) hueRect.height() <= 0) {
            return;
        }

        // Rebuilt whenever the measured hueRect size no longer matches the bitmap.
        if (hueBitmap == null || hueBitmap.getWidth() != (int) hueRect.width()
                || hueBitmap.getHeight() != (int) hueRect.height()) {
            hueBitmap = createHueBitmap();
        }

        // save/restore limits the rounded clip to the strip, so the thumb drawn afterwards can
        // extend past the strip's top and bottom.
        canvas.save();
        clipPath.reset();
        clipPath.addRoundRect(hueRect, CORNER_RADIUS, CORNER_RADIUS, Path.Direction.CCW);
        canvas.clipPath(clipPath);
        // A null source rect stretches the whole bitmap into hueRect; after the rebuild check
        // above, the two sizes differ only by hueRect's fractional part.
        canvas.drawBitmap(hueBitmap, null, hueRect, null);
        canvas.restore();

        //绘制边框
        canvas.drawRoundRect(thumbRect, thumbRect.width() / 2, thumbRect.width() / 2, borderPaint);
        // The white fill is drawn after the halo so it covers the halo's inner edge; a corner
        // radius of half the width makes the thumb pill-shaped.
        canvas.drawRoundRect(thumbRect, thumbRect.width() / 2, thumbRect.width() / 2, thumbPaint);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        thumbRadius = THUMB_SIZE / 2.0f;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // With any other spec mode, super.onMeasure runs and hueRect stays empty, so onDraw
        // returns before drawing anything.
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // The initial thumb sits at the left end of the strip, spanning the full padded
            // height.
            thumbRect.set(MARGIN, getTopInset(), THUMB_SIZE + MARGIN, height - getBottomInset());

            // For example, height 100 gives a 40 px strip and 60 px remaining, so the strip spans
            // 30 to 70 before insets. Horizontally it is inset by thumbRadius + MARGIN, so the
            // thumb's centre can reach both ends.
            int hueRectHeight = (int) (height / HEIGHT_RATIO);
            float remainHeight = height - hueRectHeight;

            hueRect.set(thumbRadius + MARGIN, remainHeight / 2 + getTopInset(), width - thumbRadius - MARGIN, hueRectHeight + remainHeight / 2 - getBottomInset());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();

        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            // Clamps the thumb centre to the same horizontal range as hueRect.
            if (x <= thumbRadius + MARGIN) {
                x = (int) (thumbRadius + MARGIN);
            }

            if (x >= (getMeasuredWidth() - thumbRadius - MARGIN)) {
                x = (int) (getMeasuredWidth() - thumbRadius - MARGIN);
            }
            thumbRect.set(x - thumbRadius, getTopInset(), x + thumbRadius, getMeasuredHeight() - getBottomInset());


            if (colorPickListener != null && hueBitmap != null && x <= getMeasuredWidth()) {
                // Converts view x to a bitmap column by subtracting the strip's left edge. For
                // example, with thumbRadius 9 and MARGIN 3, x = 112 gives column 100; the result
                // is then clamped into the bitmap's width.
                int tmpX = (int) (x - thumbRadius - MARGIN);
                if (tmpX < 0) {
                    tmpX = 0;
                }
                if (tmpX > hueBitmap.getWidth() - 1) {
                    tmpX = hueBitmap.getWidth() - 1;
                }
                // Row 0 is enough because every column is filled with a single color.
                int color = hueBitmap.getPixel(tmpX, 0);
                colorPickListener.onColorPicked(stripAlpha(color));
            }
            invalidate();
        }
        // Returning true for every action keeps the rest of the gesture's events coming to this
        // view.
        return true;
    }

    public void setOnColorPickListener(OnColorPickListener colorPickListener) {
        this.colorPickListener = colorPickListener;
    }

    public interface OnColorPickListener {
        void onColorPicked(int color);
    }
}
