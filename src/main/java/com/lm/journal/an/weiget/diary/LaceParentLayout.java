/*
 * While lace mode is on, this view takes every touch event and hands it to a listener instead of
 * handling it normally.
 */
package com.lm.journal.an.weiget.diary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.util.DiaryHelper;

public class LaceParentLayout extends View {
    public boolean inLaceMode = false;
    public LaceTouchListener laceTouchListener;


    public interface LaceTouchListener {
        void onLaceTouch(MotionEvent event);
    }

    public LaceParentLayout(Context context) {
        this(context, null);
    }

    public LaceParentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LaceParentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(inLaceMode){
            // Stops ancestors such as a scroll container from taking the gesture. The listener
            // must be set before lace mode is turned on, or this call throws a
            // NullPointerException.
            getParent().requestDisallowInterceptTouchEvent(true);
            laceTouchListener.onLaceTouch(ev);
            return true;
        }else {
            return super.onTouchEvent(ev);
        }
    }

    public void setInLaceMode(boolean inLaceMode) {
        this.inLaceMode = inLaceMode;
        // The mode is also mirrored into the shared DiaryHelper.dirtyFlag.
        DiaryHelper.dirtyFlag=inLaceMode;
    }

    public void setOnLaceTouchListener(LaceTouchListener laceTouchListener) {
        this.laceTouchListener = laceTouchListener;
    }

}
