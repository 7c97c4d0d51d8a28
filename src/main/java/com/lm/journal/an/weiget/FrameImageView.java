/*
 * Transformable image view that adds a zoom about the image's centre, set in code, on top of
 * TransformativeImageView's matrix.
 */
package com.lm.journal.an.weiget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import cn.lkllkllkl.transformativeimageview.TransformativeImageView;

public class FrameImageView extends TransformativeImageView {

    public float mScale = 1f;

    public float getScale() {
        return mScale;
    }

    public void setScale(float scale) {
        // The scale is post-multiplied onto the current matrix, so calls compound: setScale(2)
        // called twice zooms four times, while mScale reports 2.
        mScale = scale;

        mMatrix.postScale(scale, scale, mImageRect.centerX(), mImageRect.centerY());
        applyMatrix();
    }

    public FrameImageView(Context context) {
        super(context);
    }

    public FrameImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
