package com.lm.journal.an.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 裁剪选区的形状：an opaque rectangle of the crop size. ImageCropView captures it as a bitmap and
 * uses it as the mask that cuts the selection out of the dark shade.
 */
public class CropView extends View {
    public int cropWidth;
    public int cropHeight;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setCropSize(int width, int height) {
        cropWidth = width;
        cropHeight = height;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The crop size is the view size, whatever the parent offers (captureView measures with
        // UNSPECIFIED).
        setMeasuredDimension(Math.max(cropWidth, 1), Math.max(cropHeight, 1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, cropWidth, cropHeight, paint);
    }
}
