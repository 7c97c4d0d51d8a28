/*
 * SeekBar whose dragging can be turned off at runtime with setCanSeek, which onTouchEvent checks
 * on every event.
 */
package com.lm.journal.an.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * 可以控制是否可以拖动的SeekBar
 */
public class LaceSeekbar extends AppCompatSeekBar {

    public boolean mCanSeek = true;

    public LaceSeekbar(Context context) {
        // This constructor calls the superclass directly instead of chaining with seekBarStyle.
        super(context);
    }

    public LaceSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public LaceSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCanSeek) {
            return super.onTouchEvent(event);
        } else {
            // Returning false leaves the event unconsumed, so the bar neither moves nor changes
            // progress from the touch.
            return false;
        }
    }

    /**
     * control the SeekBar can seek
     */
    public void setCanSeek(boolean canSeek) {
        mCanSeek = canSeek;
    }
}
