package com.lm.journal.an.weiget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可双指缩放的图片。The picture is first fitted into the view (inner matrix, fit-center), then the
 * user's zoom and pan (outer matrix) are applied on top. Two fingers zoom around their midpoint and
 * pan; one finger pans while zoomed in. Scale stays between 1x and MAX_SCALE, and the picture is
 * kept covering the view as far as its size allows.
 */
public class PinchImageView extends ImageView {
    public static final float MAX_SCALE = 4f;

    public final Matrix mOuterMatrix = new Matrix();
    public final List<OuterMatrixChangeListener> mListeners = new ArrayList<>();
    public float mLastX;
    public float mLastY;
    public float mLastSpacing;
    public boolean mPinching;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setScaleType(ScaleType.MATRIX);
    }

    public void addOuterMatrixChangedListener(OuterMatrixChangeListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeOuterMatrixChangedListener(OuterMatrixChangeListener listener) {
        mListeners.remove(listener);
    }

    /**
     * The user's zoom/pan matrix, copied into matrix (a new Matrix when null).
     */
    public Matrix getOuterMatrix(Matrix matrix) {
        if (matrix == null) {
            matrix = new Matrix(mOuterMatrix);
        } else {
            matrix.set(mOuterMatrix);
        }
        return matrix;
    }

    /**
     * The fit-center matrix that maps the drawable into the view, copied into matrix (a new Matrix
     * when null). Identity while there is no drawable or no size.
     */
    public Matrix getInnerMatrix(Matrix matrix) {
        if (matrix == null) {
            matrix = new Matrix();
        } else {
            matrix.reset();
        }
        Drawable drawable = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0 && vw > 0 && vh > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + vw, getPaddingTop() + vh);
            matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        return matrix;
    }

    /**
     * Where the picture is shown now, in view coordinates, copied into rectF (a new RectF when
     * null). Empty while there is no drawable.
     */
    public RectF getImageBound(RectF rectF) {
        if (rectF == null) {
            rectF = new RectF();
        } else {
            rectF.setEmpty();
        }
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return rectF;
        }
        rectF.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getCurrentImageMatrix().mapRect(rectF);
        return rectF;
    }

    /**
     * Drops the user's zoom and pan.
     */
    public void reset() {
        mOuterMatrix.reset();
        applyMatrix();
    }

    public Matrix getCurrentImageMatrix() {
        Matrix matrix = getInnerMatrix(null);
        matrix.postConcat(mOuterMatrix);
        return matrix;
    }

    public void applyMatrix() {
        setImageMatrix(getCurrentImageMatrix());
        for (OuterMatrixChangeListener listener : new ArrayList<>(mListeners)) {
            listener.onOuterMatrixChanged(this);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor sets an android:src drawable before this class's fields exist.
        if (mOuterMatrix == null) {
            return;
        }
        mOuterMatrix.reset();
        setImageMatrix(getCurrentImageMatrix());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setImageMatrix(getCurrentImageMatrix());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPinching = false;
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2) {
                    mPinching = true;
                    mLastSpacing = spacing(event);
                    mLastX = (event.getX(0) + event.getX(1)) / 2;
                    mLastY = (event.getY(0) + event.getY(1)) / 2;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The remaining finger continues as a pan from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                mPinching = event.getPointerCount() > 2;
                mLastX = event.getX(remaining);
                mLastY = event.getY(remaining);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPinching && event.getPointerCount() >= 2) {
                    float midX = (event.getX(0) + event.getX(1)) / 2;
                    float midY = (event.getY(0) + event.getY(1)) / 2;
                    float newSpacing = spacing(event);
                    float currentScale = getOuterScale();
                    float factor = mLastSpacing > 0 ? newSpacing / mLastSpacing : 1f;
                    factor = Math.max(1f / currentScale, Math.min(MAX_SCALE / currentScale, factor));
                    mOuterMatrix.postScale(factor, factor, midX, midY);
                    mOuterMatrix.postTranslate(midX - mLastX, midY - mLastY);
                    mLastSpacing = newSpacing;
                    mLastX = midX;
                    mLastY = midY;
                    limitTranslation();
                    applyMatrix();
                } else if (!mPinching && getOuterScale() > 1f) {
                    mOuterMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    mLastX = event.getX();
                    mLastY = event.getY();
                    limitTranslation();
                    applyMatrix();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPinching = false;
                break;
        }
        return true;
    }

    public float getOuterScale() {
        float[] values = new float[9];
        mOuterMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public float spacing(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Keeps the picture from leaving a gap at an edge: on an axis where it is larger than the
     * view it must cover the view, where it is smaller it is centered.
     */
    public void limitTranslation() {
        RectF bound = getImageBound(null);
        if (bound.isEmpty()) {
            return;
        }
        float dx = 0;
        float dy = 0;
        if (bound.width() <= getWidth()) {
            dx = (getWidth() - bound.width()) / 2 - bound.left;
        } else if (bound.left > 0) {
            dx = -bound.left;
        } else if (bound.right < getWidth()) {
            dx = getWidth() - bound.right;
        }
        if (bound.height() <= getHeight()) {
            dy = (getHeight() - bound.height()) / 2 - bound.top;
        } else if (bound.top > 0) {
            dy = -bound.top;
        } else if (bound.bottom < getHeight()) {
            dy = getHeight() - bound.bottom;
        }
        mOuterMatrix.postTranslate(dx, dy);
    }

    public interface OuterMatrixChangeListener {
        void onOuterMatrixChanged(PinchImageView pinchImageView);
    }
}
