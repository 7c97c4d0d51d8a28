/*
 * Runs a particle animation built from element templates. setFallObjects and addFallObjects only
 * record templates and a particle count and then empty the particle list. onDraw builds the
 * particles lazily once the view has a size, draws and advances each one, and posts frameRunnable
 * to draw again while particles exist and the view is visible. The templates, particles and
 * particleNum fields are read and written only inside the particles lock, so the set and add
 * methods can run off the main thread.
 */
package com.lm.journal.an.weiget.special_anim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 飘落特效层。Shows num particles made from the given element templates (used in turn) and moves
 * them every frame while the view is visible. The set/add methods may be called from any thread.
 */
public class FallingView extends View {
    public static final long FRAME_DELAY = 16L;

    public final List<FallObject> templates = new ArrayList<>();
    public final List<FallObject> particles = new ArrayList<>();
    public int particleNum;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public final Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    public FallingView(Context context) {
        this(context, null);
    }

    public FallingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FallingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the shown effect.
     */
    public void setFallObjects(List<FallObject> fallObjects, int num) {
        synchronized (particles) {
            templates.clear();
            // Emptying particles is what makes the next onDraw rebuild them from the new templates
            // and count.
            particles.clear();
            particleNum = 0;
        }
        addFallObjects(fallObjects, num);
    }

    /**
     * Adds num more particles built from fallObjects.
     */
    public void addFallObjects(List<FallObject> fallObjects, int num) {
        if (fallObjects == null || fallObjects.isEmpty()) {
            return;
        }
        synchronized (particles) {
            templates.addAll(fallObjects);
            // The count adds up over calls: adding 10 and then 5 gives 15 particles, drawn from
            // all templates added so far.
            particleNum += num;
            // Existing particles are dropped, so on the next frame every particle, old or new,
            // restarts at a new random spot.
            particles.clear();
        }
        // postInvalidate rather than invalidate, because this may run on a thread other than the
        // main thread.
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        synchronized (particles) {
            // Particles were placed for the old size; clearing them makes onDraw rebuild them
            // inside the new bounds.
            particles.clear();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Particles take their area from getWidth and getHeight, so none are built until the view
        // has been laid out.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        synchronized (particles) {
            if (particles.isEmpty() && !templates.isEmpty()) {
                for (int i = 0; i < particleNum; i++) {
                    // Templates are used in turn: with 2 templates and 5 particles, the template
                    // indexes are 0, 1, 0, 1, 0.
                    particles.add(new FallObject(templates.get(i % templates.size()), getWidth(), getHeight()));
                }
            }
            for (FallObject particle : particles) {
                particle.draw(canvas, paint);
                // Drawing happens before moving, so each frame shows the position left by the
                // previous move.
                particle.move();
            }
            if (!particles.isEmpty() && getVisibility() == VISIBLE) {
                // Removing first keeps at most one frame pending when onDraw is also triggered by
                // other invalidations.
                removeCallbacks(frameRunnable);
                postDelayed(frameRunnable, FRAME_DELAY);
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Becoming visible restarts the loop; hiding removes the pending frame, and onDraw does
        // not post another while hidden.
        if (visibility == VISIBLE) {
            invalidate();
        } else {
            removeCallbacks(frameRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frameRunnable);
        super.onDetachedFromWindow();
    }
}
