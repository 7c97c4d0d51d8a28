/*
 * Lays its children out in a row and reveals the menu by scrolling its own content left, so
 * scrollX runs from 0 (closed) to menuWidth (fully open). onMeasure sums the button widths into
 * menuWidth, which both the drag clamp and the snap rule read. A horizontal drag is taken from
 * children in onInterceptTouchEvent or started in onTouchEvent. The drag moves scrollX, and on
 * release smoothScrollTo animates to 0 or menuWidth. All scroll animations share one animator
 * field, so starting one cancels the previous.
 */
package com.lm.journal.an.weiget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 侧滑菜单行：the first child is the row content and fills the width, every further child is a
 * menu button laid out to the right of it. Dragging left reveals the buttons; on release the menu
 * snaps open when more than half of it is shown, otherwise it closes.
 */
public class SwipeMenuLayout extends ViewGroup {
    public static final long ANIM_DURATION = 200L;

    /**
     * Pixel distance a finger must move before a drag starts, taken from the system's scaled touch
     * slop.
     */
    public int touchSlop;
    public int menuWidth;
    public float downX;
    public float downY;
    public float lastX;
    public boolean isDragging;
    public ValueAnimator animator;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        // Reset on each pass; it becomes the sum of the visible button widths.
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (i == 0) {
                // The content is forced to exactly the layout's width, so the buttons start just
                // past the right edge.
                measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                menuWidth += child.getMeasuredWidth();
            }
            height = Math.max(height, child.getMeasuredHeight());
        }
        // Menu buttons take the row height.
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && child.getMeasuredHeight() != height) {
                // Buttons shorter than the tallest child are re-measured to its height: a button
                // measured at 48px in a row whose content is 72px becomes 72px.
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Children are placed side by side at top 0 from x=0, ignoring padding; in a 360px row
            // the first button's left edge is 360.
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Record the down point and stop any running snap, so a new touch takes over from
                // the current scroll.
                downX = lastX = ev.getX();
                downY = ev.getY();
                isDragging = false;
                if (animator != null) {
                    animator.cancel();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Takes the gesture only when horizontal movement exceeds both the slop and the
                // vertical movement, so vertical scrolling still reaches the parent.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    isDragging = true;
                    lastX = ev.getX();
                    // Ask ancestors not to intercept, so a scrolling parent won't take the rest of
                    // the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                // Returning true keeps move and up events coming when no child took the down.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    isDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (isDragging) {
                    // A finger moving left raises scrollX: scrollX 50, lastX 200 and x 180 give
                    // 70, which is then clamped into 0..menuWidth.
                    int scroll = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(menuWidth, scroll)), 0);
                }
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    isDragging = false;
                    // Snaps open only past half the menu: with menuWidth 160, scrollX 81 opens and
                    // 80 closes.
                    if (getScrollX() > menuWidth / 2) {
                        smoothScrollTo(menuWidth);
                    } else {
                        closeMenu();
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public boolean isMenuOpen() {
        // Any partial reveal counts as open.
        return getScrollX() > 0;
    }

    /**
     * Closes the menu with a short animation.
     */
    public void closeMenu() {
        smoothScrollTo(0);
    }

    /**
     * Closes the menu at once, e.g. before the row is reused.
     */
    public void quickCloseMenu() {
        if (animator != null) {
            animator.cancel();
        }
        scrollTo(0, 0);
    }

    public void smoothScrollTo(int targetX) {
        if (animator != null) {
            animator.cancel();
        }
        // Animates from the current scrollX, so a partly open menu travels only the rest of the
        // way.
        animator = ValueAnimator.ofInt(getScrollX(), targetX);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(animation -> scrollTo((int) animation.getAnimatedValue(), 0));
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Snap closed with no animation so the row is closed when it is attached again.
        quickCloseMenu();
        super.onDetachedFromWindow();
    }
}
