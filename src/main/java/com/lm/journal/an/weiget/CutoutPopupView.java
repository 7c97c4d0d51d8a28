/*
 * LinearLayout that hosts a single CutoutPopupImageView on a rounded background and forwards
 * sizing and circle settings to it. setBitmap shows a bitmap in the child and redraws its circle.
 * The getters expose the child's fixed size and margin so the owner can place the popup.
 */
package com.lm.journal.an.weiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lm.journal.an.R;

public class CutoutPopupView extends LinearLayout {

    public Context context;
    public CutoutPopupImageView imageView;
    public BitmapDrawable bitmapDrawable;

    public CutoutPopupView(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        this.context = context;
        // init runs in every constructor, so imageView exists before any forwarding method is
        // called.
        setBackground(ContextCompat.getDrawable(context, R.drawable.shape_radius_5_white_bg));
        imageView = new CutoutPopupImageView(this.context);
        addView(imageView);
    }

    public void setWhiteCircleOffset(int offsetX, int offsetY) {
        imageView.setWhiteCircleOffset(offsetX, offsetY);
    }

    public int getImageViewHeight() {
        return imageView.getViewHeight();
    }

    public int getImageViewWidth() {
        return imageView.getViewWidth();
    }

    public int getMargin() {
        return imageView.getMargin();
    }

    public void setBitmap(Bitmap bitmap) {
        if (null != imageView && null != bitmap) {
            // A null bitmap is ignored and the previous one stays. The bitmap becomes the child's
            // background rather than its image source, so it is stretched to the child's size.
            bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
            imageView.setBackground(bitmapDrawable);
            imageView.drawWhiteCircle();
        }
    }

    public void setCutoutImagePathWidth(int cutoutImagePathWidth) {
        imageView.setCutoutImagePathWidth(cutoutImagePathWidth);
    }

    public void setScaleBigWidth(int cutoutScaleBigWidth) {
        imageView.setScaleBigWidth(cutoutScaleBigWidth);
    }

    public CutoutPopupView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutoutPopupView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
