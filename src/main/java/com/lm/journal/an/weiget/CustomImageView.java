/*
 * ImageView that clips its drawing to a rectangle with four separately rounded corners and can
 * force its height from its width. Radii come from XML in initAttrs or from setCorners and
 * setRadius. onLayout records the view size, and onDraw traces the rounded outline from that size
 * and the radii, clips the canvas to it, then lets ImageView draw inside. setWidthHeightScale
 * triggers a new measure pass, in which onMeasure fixes both dimensions.
 */
package com.lm.journal.an.weiget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lm.journal.an.R;

/**
 *
 * 可以自由设置圆角大小的ImageView，支持分别设置四个圆角的弧度
 */
@SuppressLint("AppCompatCustomView")
public class CustomImageView extends ImageView {

    public Path clipPath = new Path();
    /**
     * Height as a multiple of width; only values above 0 take effect in onMeasure.
     */
    public float widthHeightScale;


    public float viewWidth; //裁剪宽度
    public float viewHeight; //裁剪高度

    public int radiusTopLeft; //左上角圆角弧度，px
    public int radiusTopRight; //右上角圆角弧度，px
    public int radiusBottomLeft; //左下角圆角弧度，px
    public int radiusBottomRight; //右下角圆角弧度，px

    /**
     * Set on the canvas in onDraw, so the clipped edge and the bitmap are drawn with anti-aliasing
     * and bitmap filtering.
     */
    public DrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG); //抗锯齿

    public CustomImageView(Context context) {
        this(context, null);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        if (null != attrs && null != context) {

            // Canvas.clipPath with a path is not supported under hardware acceleration before API
            // 18, so older devices draw this view in software.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                setLayerType(LAYER_TYPE_SOFTWARE, null);
            }

            //读取属性
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomImageView);


            // Each corner is read from its own styleable index, in pixels truncated to int,
            // defaulting to 0.
            radiusTopLeft = (int) typedArray.getDimension(1, 0);
            radiusTopRight = (int) typedArray.getDimension(4, 0);
            radiusBottomLeft = (int) typedArray.getDimension(0, 0);
            radiusBottomRight = (int) typedArray.getDimension(3, 0);


            float radius = typedArray.getDimension(2, 0);

            // A nonzero shared radius overrides all four individual corners.
            if (radius != 0) {
                radiusBottomRight = radiusBottomLeft = radiusTopRight = radiusTopLeft = (int) radius;
            }

            typedArray.recycle();
        }
    }


    /**
     * 设置四个角的圆角弧度，单位px，传入0的话保持原有弧度
     *
     * @param topLeft     左上角
     * @param topRight    右上角
     * @param bottomLeft  左下角
     * @param bottomRight 右下角
     */
    public void setCorners(int topLeft, int topRight, int bottomLeft, int bottomRight) {
        // Only positive values replace a radius, so passing 0 or a negative value leaves that
        // corner as it was, and no corner can be set back to 0 through this method.
        if (topLeft > 0) {
            radiusTopLeft = topLeft;
        }
        if (topRight > 0) {
            radiusTopRight = topRight;
        }
        if (bottomLeft > 0) {
            radiusBottomLeft = bottomLeft;
        }
        if (bottomRight > 0) {
            radiusBottomRight = bottomRight;
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        // onLayout drops the path when the bounds change, so it is created again here on the next
        // draw.
        if (null == clipPath) {
            clipPath = new Path();
        }
        //------绘制剪裁区域------

        //左上角圆角
        clipPath.moveTo(radiusTopLeft, 0);
        //右上角圆角
        clipPath.lineTo(viewWidth - radiusTopRight, 0);
        // Each corner is a quadratic curve whose control point is the corner itself. With a 20px
        // radius on a 200px-wide view, the top edge runs from x=20 to x=180, then curves down to
        // (200, 20).
        clipPath.quadTo(viewWidth, 0, viewWidth, radiusTopRight);
        //右下角圆角
        clipPath.lineTo(viewWidth, viewHeight - radiusBottomRight);
        clipPath.quadTo(viewWidth, viewHeight, viewWidth - radiusBottomRight, viewHeight);
        //左下角圆角
        clipPath.lineTo(radiusBottomLeft, viewHeight);
        clipPath.quadTo(0, viewHeight, 0, viewHeight - radiusBottomLeft);

        clipPath.lineTo(0, radiusTopLeft);
        // The last curve returns to the start point, closing the outline after the left edge.
        clipPath.quadTo(0, 0, radiusTopLeft, 0);

        //进行剪裁
        canvas.clipPath(clipPath);
        //抗锯齿
        canvas.setDrawFilter(drawFilter);


        // Drawing after the clip keeps the image inside the rounded outline.
        super.onDraw(canvas);
    }

    public void setRadius(int radius) {
        // setRadius(0) changes nothing, because setCorners ignores values that are not positive.
        setCorners(radius, radius, radius, radius);
    }

    public void setWidthHeightScale(float scale) {
        widthHeightScale = scale;
        // Needed so that onMeasure runs again with the new scale.
        requestLayout();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Stores the laid-out size that onDraw uses as the clip rectangle; before the first layout
        // both values are 0.
        viewWidth = getWidth();
        viewHeight = getHeight();

        if (changed) {
            clipPath = null;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (widthHeightScale > 0) {
            int oldWidth = MeasureSpec.getSize(widthMeasureSpec);
            // Truncated toward zero: a width of 300 with scale 1.5 gives a height of 450. The
            // width is also forced to EXACTLY, whatever its incoming mode.
            int height = (int) (oldWidth * widthHeightScale);
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(oldWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            );
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

}
