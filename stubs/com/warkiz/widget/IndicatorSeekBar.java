// Stand-in for IndicatorSeekBar (com.warkiz.widget), which no registry serves: only what the app calls.
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal seek bar between isb_min and isb_max (0..100 unless the layout says otherwise) that
 * shows its progress above the thumb through the indicator text format ("${PROGRESS}" is replaced).
 * Every progress change, from touch or from setProgress, is reported to the listener.
 */
public class IndicatorSeekBar extends View {

    private static final String NS = "http://schemas.android.com/apk/res-auto";

    private float min;
    private float max;
    private float progress;
    private String indicatorTextFormat = "${PROGRESS}";
    private OnSeekChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        // Only isb_min, isb_max and isb_progress are read from the layout, unlike the library's
        // IndicatorSeekBar, which also reads attributes for thumb, track, ticks and indicator
        // looks; onDraw uses fixed grey colours and always shows the progress text.
        min = attrs == null ? 0 : attrs.getAttributeFloatValue(NS, "isb_min", 0);
        max = attrs == null ? 100 : attrs.getAttributeFloatValue(NS, "isb_max", 100);
        progress = attrs == null ? min : attrs.getAttributeFloatValue(NS, "isb_progress", min);
        paint.setTextSize(12 * density);
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    public void setIndicatorTextFormat(String format) {
        this.indicatorTextFormat = format;
        invalidate();
    }

    public int getProgress() {
        return Math.round(progress);
    }

    public float getProgressFloat() {
        return progress;
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    public synchronized void setProgress(float progress) {
        updateProgress(progress, false);
    }

    private void updateProgress(float value, boolean fromUser) {
        float clamped = Math.max(min, Math.min(max, value));
        boolean changed = clamped != progress;
        progress = clamped;
        invalidate();
        if (changed && listener != null) {
            SeekParams params = new SeekParams(this);
            params.progress = getProgress();
            params.progressFloat = progress;
            params.fromUser = fromUser;
            listener.onSeeking(params);
        }
    }

    private float trackLeft() {
        return getPaddingLeft() + 8 * density;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - 8 * density;
    }

    private float progressAt(float x) {
        float width = trackRight() - trackLeft();
        if (width <= 0) {
            return progress;
        }
        float ratio = Math.max(0f, Math.min(1f, (x - trackLeft()) / width));
        return min + ratio * (max - min);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                updateProgress(progressAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                updateProgress(progressAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                updateProgress(progressAt(event.getX()), true);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (40 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() - getPaddingBottom() - 10 * density;
        float left = trackLeft();
        float right = trackRight();
        float x = max > min ? left + (progress - min) / (max - min) * (right - left) : left;
        paint.setStrokeWidth(2 * density);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(left, cy, right, cy, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawLine(left, cy, x, cy, paint);
        canvas.drawCircle(x, cy, 7 * density, paint);
        String text = indicatorTextFormat.replace("${PROGRESS}", String.valueOf(getProgress()));
        canvas.drawText(text, x - paint.measureText(text) / 2, cy - 12 * density, paint);
    }
}
