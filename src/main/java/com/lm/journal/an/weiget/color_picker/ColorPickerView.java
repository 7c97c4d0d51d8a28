/*
 * Renders a saturation/value square for one hue, with a draggable thumb. onSizeChanged sets the
 * bounds inside the padding, drops the cached gradients and bitmap, and puts the thumb at the
 * bottom-left. drawPicker paints a white-to-hue horizontal gradient multiplied by a white-to-black
 * vertical one into a cached bitmap, repainted only when the hue changes, and then draws the
 * thumb. Touches move the thumb, which is kept as an offset within pickerBounds, convert it into
 * saturation and value, and report the color. applyColor takes only hue and alpha from its
 * argument; saturation and value come from the thumb.
 */
package com.lm.journal.an.weiget.color_picker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.util.DensityUtils;

/**
 * 颜色取色
 */

public class ColorPickerView extends View {
    /**
     * Corner radius of the rounded clip around the palette.
     */
    public static final float CORNER_RADIUS = DensityUtils.dp2px(3);

    /**
     * The ring is drawn at this radius less 1dp, with a filled dot of thumbInnerRadius at its
     * center.
     */
    public final int thumbOuterRadius = DensityUtils.dp2px(9);

    public final int thumbInnerRadius = DensityUtils.dp2px(2);

    /**
     * Set by applyColor and by restored state; colors reported from touches use 255 instead.
     */
    public int alpha = 255;
    /**
     * Hue in degrees; drawPicker compares it with pickerCache.lastHue to decide whether to repaint
     * the palette bitmap.
     */
    public float hue = 360f;

    /**
     * Saturation and value lie in 0..1 and are derived from the thumb by pointToSatVal.
     */
    public float saturation = 1f;
    public float value = 1f;
    /**
     * Built lazily in drawPicker and cleared in onSizeChanged.
     */
    public Shader valueShader;//白到黑

    public Shader saturationShader;//白到其它颜色
    /**
     * Null until the first draw and again after each size change.
     */
    public ColorPickerCache pickerCache;
    public Paint fillPaint;
    public Paint strokePaint;

    public ColorPickerView.OnColorChangedListener colorChangedListener;

    /**
     * A copy of bounds made in resetThumbToCenter; thumb offsets and the touch hit test are
     * measured against it.
     */
    public Rect pickerBounds;
    public final Path clipPath = new Path();
    /**
     * After clampThumb these are offsets from the top-left of pickerBounds, in 0..width and
     * 0..height; onTouchEvent briefly stores raw view coordinates here before clamping.
     */
    public float thumbX;
    public float thumbY;
    /**
     * Set in onSizeChanged as the view size inset by padding; onDraw and drawPicker read it, so a
     * size change must come before the first draw.
     */
    public Rect bounds;
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP; while it is null, updateFromTouch reports no
     * change.
     */
    public Point touchPoint = null;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /** 让 thumb 不会超出边界 */
    private void clampThumb() {
        // Turns the raw view coordinates in thumbX/thumbY into clamped offsets within
        // pickerBounds, so it must run exactly once for each new position. Example: with left 10
        // and right 210, x 5 becomes 0, x 250 becomes 200 and x 60 becomes 50.
        float colorWidth, colorHeight;
        Rect dest = pickerBounds;
        colorWidth = dest.width();
        colorHeight = dest.height();
        float thumbX = this.thumbX;

        if (thumbX < dest.left) {
            this.thumbX = 0;
        } else if (thumbX > dest.right) {
            this.thumbX = colorWidth;
        } else {
            this.thumbX = thumbX - dest.left;
        }

        final float thumbY = this.thumbY;
        if (thumbY < dest.top) {
            this.thumbY = 0;
        } else if (thumbY > dest.bottom) {
            this.thumbY = colorHeight;
        } else {
            this.thumbY = thumbY - dest.top;
        }
    }

    private void drawPicker(Canvas canvas) {
        Rect dest = pickerBounds;
        // Created lazily and reused until onSizeChanged clears it.
        if (valueShader == null) {
            valueShader = new LinearGradient(dest.left, dest.top, dest.left, dest.bottom, 0XFFFFFFFF, 0XFF000000, Shader.TileMode.CLAMP);
        }

        // 单独的颜色板 Bitmap，避免每次绘制都重新生成
        if (pickerCache == null || pickerCache.lastHue != hue) {
            if (pickerCache == null) {
                pickerCache = new ColorPickerView.ColorPickerCache();
            }
            // The bitmap and its canvas are sized once to the palette; a size change discards the
            // whole cache in onSizeChanged, so both are rebuilt at the new size.
            if (pickerCache.bitmap == null) {
                pickerCache.bitmap = Bitmap.createBitmap(dest.width(), dest.height(), Bitmap.Config.ARGB_8888);//色板
            }
            if (pickerCache.canvas == null) {
                pickerCache.canvas = new Canvas(pickerCache.bitmap);
            }

            //颜色
            int rgb = Color.HSVToColor(new float[]{hue, 1f, 1f});
            // Horizontal white-to-hue gradient; MULTIPLY with the vertical white-to-black one
            // yields white at the top-left, the pure hue at the top-right and black along the
            // bottom.
            saturationShader = new LinearGradient(dest.left, dest.top, dest.right, dest.top, 0XFFFFFFFF, rgb, Shader.TileMode.CLAMP);
            ComposeShader shader = new ComposeShader(valueShader, saturationShader, PorterDuff.Mode.MULTIPLY);

            fillPaint.setShader(shader); //填充2个shader
            pickerCache.canvas.drawRect(0, 0, pickerCache.bitmap.getWidth(), pickerCache.bitmap.getHeight(), fillPaint);
            // Recording the hue just painted makes later draws skip this block until the hue
            // changes.
            pickerCache.lastHue = hue;
        }

        canvas.save();
        clipPath.reset(); //clip 剪辑
        // Rounds the bitmap's corners by clipping; the surrounding save and restore keep the clip
        // from affecting the thumb.
        clipPath.addRoundRect(dest.left, dest.top, dest.right, dest.bottom, CORNER_RADIUS, CORNER_RADIUS, Path.Direction.CCW);
        canvas.clipPath(clipPath);
        // The bitmap is scaled into dest.
        canvas.drawBitmap(pickerCache.bitmap, null, dest, null);
        canvas.restore();

        // 绘制取色圈
        strokePaint.setStyle(Paint.Style.STROKE);
        // Thumb offsets go back to view coordinates by adding dest's left and top; the paint
        // switches from stroke for the ring to fill for the center dot.
        canvas.drawCircle(thumbX + dest.left, thumbY + dest.top, (thumbOuterRadius - DensityUtils.dp2px(getContext(), 1)), strokePaint);
        strokePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(thumbX + dest.left, thumbY + dest.top, thumbInnerRadius, strokePaint);
    }

    private void initView() {
        initPaints();
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    private void initPaints() {
        // Only strokePaint gets fixed settings; fillPaint receives its shader in drawPicker.
        fillPaint = new Paint();
        strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(DensityUtils.dp2px(getContext(), 2));
        strokePaint.setAntiAlias(true);
    }

    private boolean updateFromTouch() {
        // touchPoint is null after ACTION_UP, so a release never updates the color.
        if (touchPoint == null) return false;

        int textureX = touchPoint.x;
        int textureY = touchPoint.y;
        // Rect.contains excludes the right and bottom edges, so a touch clamped onto those edges
        // returns false and leaves saturation and value unchanged.
        if (pickerBounds.contains(textureX, textureY)) {
            // Saturation and value come from the clamped thumb offset, not from touchPoint.
            float[] result = pointToSatVal(thumbX, thumbY);
            saturation = result[0];
            value = result[1];
            return true;
        } else {
            return false;
        }
    }

    /** 转换像素点位置为饱和度和亮度 */
    private float[] pointToSatVal(float x, float y) {
        // Expects offsets within pickerBounds: width 200, height 100, x 50 and y 25 give
        // saturation 0.25 and value 0.75. The y axis is inverted so the top edge is brightest.
        float[] result = new float[2];
        Rect r = pickerBounds;
        float width = r.width();
        float height = r.height();
        result[0] = (1 / width) * x;//色彩的饱和度
        result[1] = 1 - ((1 / height) * y);//通体的亮度 1为亮，0为黑
        return result;
    }

    /** 转换饱和度为像素点位置 */
    private Point satValToPoint(float sat, float val) {
        // Inverse of pointToSatVal, but it returns view coordinates: saturation 0.25 and value
        // 0.75 in a 200 by 100 area at left 10, top 20 give (60, 45).
        Rect r = pickerBounds;
        float height = r.height();
        float width = r.width();
        Point p = new Point();
        p.x = (int) ((sat * width) + r.left);//转换到实际的数值。
        p.y = (int) (((1 - val) * height) + r.top);
        return p;
    }

    /** 根据视图区域重置取色板区域，取色点放在左下角 */
    private void resetThumbToCenter() {
        // The thumb offset (0, height) corresponds to saturation 0 and value 0, though the
        // saturation and value fields are left as they were.
        pickerBounds = new Rect(bounds.left, bounds.top, bounds.right, bounds.bottom);
        thumbX = 0;
        thumbY = pickerBounds.height();
    }

    public int getColor() {
        // Combines the stored alpha with the current hue, saturation and value.
        return Color.HSVToColor(alpha, new float[]{hue, saturation, value});
    }

    /** 应用选取颜色的色相，饱和度和亮度取自当前取色点 */
    public void applyColor(int color, boolean notify) {
        // Example: opaque red gives hue 0 and alpha 255. With the thumb at the bottom-left,
        // saturation and value become 0 and the reported color is opaque black.
        int a, r, b, g;
        a = Color.alpha(color);
        r = Color.red(color);
        g = Color.green(color);
        b = Color.blue(color);

        float[] result = new float[3];
        Color.RGBToHSV(r, g, b, result);
        alpha = a;
        float[] uncertainty = pointToSatVal(thumbX, thumbY);
        hue = result[0];
        saturation = uncertainty[0];
        value = uncertainty[1];
        if (notify) {
            if (colorChangedListener != null) { //颜色监听
                // Reported with the stored alpha, unlike touch updates.
                colorChangedListener.onColorChanged(Color.HSVToColor(alpha, new float[]{hue, saturation, value}));
            }
        }
        invalidate();
    }

    // 绘制取色板
    @Override
    public void onDraw(Canvas canvas) {
        // Skips drawing when padding leaves no area, since Bitmap.createBitmap rejects a zero
        // width or height.
        if (bounds.width() > 0 && bounds.height() > 0) {
            drawPicker(canvas);
        }
    }

    /**
     * These getters only delegate to View; onMeasure and onSizeChanged read padding through them.
     */
    @Override
    public int getPaddingLeft() {
        return super.getPaddingLeft();
    }

    @Override
    public int getPaddingTop() {
        return super.getPaddingTop();
    }

    @Override
    public int getPaddingBottom() {
        return super.getPaddingBottom();
    }

    @Override
    public int getPaddingRight() {
        return super.getPaddingRight();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Padding is subtracted here and added back in setMeasuredDimension, so an exact spec is
        // taken at its full size; any other mode uses View's default measurement.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingBottom() - getPaddingTop();
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(widthSize + getPaddingLeft() + getPaddingRight(), heightSize + getPaddingTop() + getPaddingBottom());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        Parcelable superState = state;
        // A state that is not a Bundle goes to super unchanged. The thumb position is not saved,
        // so only the color fields come back.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            alpha = bundle.getInt("alpha");
            hue = bundle.getFloat("hue");
            saturation = bundle.getFloat("sat");
            value = bundle.getFloat("val");
            superState = bundle.getParcelable("instanceState");
        }
        super.onRestoreInstanceState(superState);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        // The superclass state is nested under its own key so that super.onRestoreInstanceState
        // receives it back.
        state.putParcelable("instanceState", super.onSaveInstanceState());
        state.putInt("alpha", alpha);
        state.putFloat("hue", hue);
        state.putFloat("sat", saturation);
        state.putFloat("val", value);
        return state;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new Rect each time; resetThumbToCenter copies pickerBounds from it.
        bounds = new Rect();
        bounds.left = getPaddingLeft();
        bounds.right = (w - getPaddingRight());
        bounds.top = getPaddingTop();
        bounds.bottom = h - getPaddingBottom();
        // Clearing the shaders and the cache makes drawPicker rebuild them at the new size.
        valueShader = null;
        saturationShader = null;
        pickerCache = null;
        resetThumbToCenter();
    }

    // 根据触摸返回的坐标调整圆圈位置
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event moves the thumb, whether or not the color updates.
        thumbX = event.getX();
        thumbY = event.getY();
        clampThumb();

        boolean update = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // touchPoint is built from the clamped thumb, moved back to view coordinates.
                // ACTION_MOVE reuses the point stored at ACTION_DOWN, so whether a move updates
                // the color depends on where the gesture started.
                touchPoint = new Point((int) (thumbX + pickerBounds.left), (int) (thumbY + pickerBounds.top));
                update = updateFromTouch();
                break;
            case MotionEvent.ACTION_MOVE:
                update = updateFromTouch();
                break;
            case MotionEvent.ACTION_UP:
                // touchPoint is cleared before updateFromTouch, so a release always falls through
                // to super.onTouchEvent.
                touchPoint = null;
                update = updateFromTouch();
                break;
        }

        // When nothing was updated, the view's default touch handling decides the return value.
        if (!update) {
            return super.onTouchEvent(event);
        }

        if (colorChangedListener != null) {
            // Touch updates report full opacity regardless of alpha.
            colorChangedListener.onColorChanged(Color.HSVToColor(255, new float[]{hue, saturation, value}));
        }

        invalidate();
        return true;
    }

    //这个方法应用当前颜色。
    public void setColor(int color) {
        // Same as applyColor, but the listener is not notified.
        applyColor(color, false);
    }

    public void setOnColorChangedListener(ColorPickerView.OnColorChangedListener listener) {
        colorChangedListener = listener;
    }

    /** 色块缓存，避免在滑动时重复绘制 */
    public static class ColorPickerCache {
        public Bitmap bitmap;
        public Canvas canvas;
        /**
         * drawPicker compares this with hue using exact float equality.
         */
        public float lastHue;
    }

    /** 取色监听器 */
    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

}
