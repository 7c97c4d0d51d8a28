// Stand-in for NewbieGuide (com.app.hubert.guide), which no registry serves: only what the app calls.
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

/**
 * Lays the pages one after another over the activity's content. A page goes on to the next when
 * one of its dismiss views is tapped, or anywhere when it is everywhere-cancelable; after the last
 * page the guide is removed. A label that was shown before is not shown again.
 */
public class Controller {

    private static final String PREFS = "NewbieGuide";

    private final Builder builder;
    private final SharedPreferences prefs;
    private ViewGroup parent;
    private GuideLayout current;
    private int index = -1;

    Controller(Builder builder) {
        this.builder = builder;
        this.prefs = builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void show() {
        if (builder.label != null && prefs.getBoolean(builder.label, false)) {
            return;
        }
        if (builder.guidePages.isEmpty()) {
            return;
        }
        if (builder.label != null) {
            prefs.edit().putBoolean(builder.label, true).apply();
        }
        parent = builder.activity.findViewById(android.R.id.content);
        index = -1;
        showNext();
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onShowed(this);
        }
    }

    private void showNext() {
        if (current != null) {
            parent.removeView(current);
            current = null;
        }
        index++;
        if (index >= builder.guidePages.size()) {
            if (builder.onGuideChangedListener != null) {
                builder.onGuideChangedListener.onRemoved(this);
            }
            return;
        }
        current = new GuideLayout(builder.activity, builder.guidePages.get(index));
        parent.addView(current, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Takes the guide off the screen at once. */
    public void remove() {
        if (current == null) {
            return;
        }
        index = builder.guidePages.size() - 1;
        showNext();
    }

    private class GuideLayout extends FrameLayout {

        private final GuidePage page;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final View[] relativeViews;

        GuideLayout(Context context, GuidePage page) {
            super(context);
            this.page = page;
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            setClickable(true);
            LayoutInflater inflater = LayoutInflater.from(context);
            if (page.layoutResId != 0) {
                View content = inflater.inflate(page.layoutResId, this, false);
                addView(content);
                for (int id : page.clickToDismissIds) {
                    View dismiss = content.findViewById(id);
                    if (dismiss != null) {
                        dismiss.setOnClickListener(v -> showNext());
                    }
                }
            }
            relativeViews = new View[page.highLights.size()];
            for (int i = 0; i < relativeViews.length; i++) {
                HighLight highLight = page.highLights.get(i);
                if (highLight.options != null && highLight.options.relativeGuide != null) {
                    relativeViews[i] = inflater.inflate(highLight.options.relativeGuide.layout, this, false);
                    addView(relativeViews[i]);
                }
            }
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            for (int i = 0; i < relativeViews.length; i++) {
                View view = relativeViews[i];
                if (view == null) {
                    continue;
                }
                HighLight highLight = page.highLights.get(i);
                RectF rect = highLight.getRectF(this);
                int padding = highLight.options.relativeGuide.padding;
                int w = view.getMeasuredWidth();
                int h = view.getMeasuredHeight();
                int x;
                int y;
                switch (highLight.options.relativeGuide.gravity) {
                    case Gravity.LEFT:
                        x = (int) rect.left - w - padding;
                        y = (int) rect.top;
                        break;
                    case Gravity.RIGHT:
                        x = (int) rect.right + padding;
                        y = (int) rect.top;
                        break;
                    case Gravity.TOP:
                        x = (int) rect.left;
                        y = (int) rect.top - h - padding;
                        break;
                    default:
                        x = (int) rect.left;
                        y = (int) rect.bottom + padding;
                        break;
                }
                x = Math.max(0, Math.min(x, getWidth() - w)); // kept on the screen
                y = Math.max(0, Math.min(y, getHeight() - h));
                view.layout(x, y, x + w, y + h);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(0xB2000000);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            for (HighLight highLight : page.highLights) {
                RectF rect = highLight.getRectF(this);
                switch (highLight.shape) {
                    case CIRCLE:
                        canvas.drawCircle(rect.centerX(), rect.centerY(), Math.max(rect.width(), rect.height()) / 2, paint);
                        break;
                    case OVAL:
                        canvas.drawOval(rect, paint);
                        break;
                    case ROUND_RECTANGLE:
                        canvas.drawRoundRect(rect, highLight.round, highLight.round, paint);
                        break;
                    default:
                        canvas.drawRect(rect, paint);
                        break;
                }
            }
            paint.setXfermode(null);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                for (HighLight highLight : page.highLights) {
                    if (highLight.options != null && highLight.options.onClickListener != null
                            && highLight.getRectF(this).contains(event.getX(), event.getY())) {
                        highLight.options.onClickListener.onClick(highLight.view);
                        return true;
                    }
                }
                if (page.everywhereCancelable) {
                    showNext();
                }
            }
            return true;
        }
    }
}
