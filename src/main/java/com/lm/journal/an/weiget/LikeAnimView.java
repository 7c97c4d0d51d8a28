/*
 * Draws a one-shot like animation driven by a 0..1 progress value. startAnim builds a linear
 * ValueAnimator that stores progress and invalidates. onDraw derives the heart's scale and alpha
 * and the dots' radius from that value. Nothing is painted unless the animator is running. At the
 * end, progress resets and the view goes invisible. The heart and the dots share one paint, so the
 * fade applies to both.
 */
package com.lm.journal.an.weiget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 点赞动画：a heart pops up in the middle (grows past full size, settles, fades out) while a ring
 * of dots bursts outwards. The view hides itself (INVISIBLE) when the animation ends.
 */
public class LikeAnimView extends View {
    public static final long DURATION = 900L;
    public static final int DOT_COUNT = 8;
    public static final int HEART_COLOR = Color.parseColor("#FF5A5F");

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path heartPath = new Path();
    public ValueAnimator animator;
    /** 0..1 progress of the running animation. */
    public float progress;

    public LikeAnimView(Context context) {
        this(context, null);
    }

    public LikeAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(HEART_COLOR);
    }

    public boolean isAnimRunning() {
        return animator != null && animator.isRunning();
    }

    public void startAnim() {
        if (animator != null) {
            // Cancelling a running animator fires its onAnimationEnd, which hides the view, so
            // VISIBLE must be set after this.
            animator.cancel();
        }
        setVisibility(VISIBLE);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progress = 0f;
                setVisibility(INVISIBLE);
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Between runs onDraw paints nothing, so the view stays blank.
        if (!isAnimRunning()) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The heart size is 40% of the shorter side: a 200x300 view gives 80 px.
        float size = Math.min(getWidth(), getHeight()) * 0.4f;
        // Scale 0 -> 1.2 in the first 30%, back to 1 by 50%; fades out over the last 40%.
        float scale;
        if (progress < 0.3f) {
            scale = progress / 0.3f * 1.2f;
        } else if (progress < 0.5f) {
            // At progress 0.4 this gives 1.2 - 0.5 * 0.2 = 1.1.
            scale = 1.2f - (progress - 0.3f) / 0.2f * 0.2f;
        } else {
            scale = 1f;
        }
        // Alpha stays 255 until 0.6 and then drops linearly; at 0.8 it is (int) 127.5 = 127.
        int alpha = progress < 0.6f ? 255 : (int) (255 * (1f - (progress - 0.6f) / 0.4f));
        // Clamped so float error near progress 1 cannot pass a negative alpha.
        paint.setAlpha(Math.max(0, alpha));

        float half = size * scale / 2f;
        heartPath.reset();
        // The path starts at the bottom tip, half the scaled size below center, and two mirrored
        // cubics meet at the top dip above center.
        heartPath.moveTo(cx, cy + half);
        heartPath.cubicTo(cx - half * 2.2f, cy - half * 0.2f, cx - half * 0.6f, cy - half * 1.6f, cx, cy - half * 0.5f);
        heartPath.cubicTo(cx + half * 0.6f, cy - half * 1.6f, cx + half * 2.2f, cy - half * 0.2f, cx, cy + half);
        heartPath.close();
        canvas.drawPath(heartPath, paint);

        // Dots start once the heart is nearly full size and fly to 1.5x the heart size.
        if (progress > 0.2f) {
            // t remaps 0.2..1 to 0..1: the ring radius grows from 0.6 to 1.5 times size while the
            // dots shrink to zero.
            float t = (progress - 0.2f) / 0.8f;
            float radius = size * (0.6f + 0.9f * t);
            float dotRadius = size * 0.06f * (1f - t);
            for (int i = 0; i < DOT_COUNT; i++) {
                // The dots sit 2π/8, i.e. 45 degrees, apart.
                double a = Math.PI * 2 * i / DOT_COUNT;
                canvas.drawCircle(cx + (float) (Math.cos(a) * radius), cy + (float) (Math.sin(a) * radius), dotRadius, paint);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancel on detach so no further update invalidates a detached view.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
