/*
 * Draws a round colour swatch centred in the view and adds a ring around it when selected. The
 * three setters put the same colour on the fill and ring paints. For a few light colours they also
 * add a soft grey shadow to the fill through a software layer. onSizeChanged sets the radius that
 * onDraw uses for both circles.
 */
package com.lm.journal.an.weiget.diary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lm.journal.an.R;

import app.util.DensityUtils;

public class ColorView extends View {
    public int radius;
    public final  Paint fillPaint=new Paint();
    public final  Paint strokePaint=new Paint();
    public final   int strokeWidth=DensityUtils.dp2px(2);
    public int viewWidth,viewHeight;
    public  boolean selected;

    /**
     * Color.parseColor throws IllegalArgumentException on a malformed string. Only the exact
     * lowercase "#ffffff" gets the shadow, so "#FFFFFF" does not.
     */
    public void setStringColor(String strColor){
        fillPaint.setColor(Color.parseColor(strColor));
        strokePaint.setColor(Color.parseColor(strColor));
        if("#ffffff".equals(strColor)){
            setLayerType(View.LAYER_TYPE_SOFTWARE,fillPaint);
            fillPaint.setShadowLayer(DensityUtils.dp2px(1),0,0, Color.parseColor("#E5E5E5"));
        }else{
            fillPaint.clearShadowLayer();
        }
        invalidate();
    }
    public void setColor(int color){
        fillPaint.setColor(color);
        strokePaint.setColor(color);
        // Compares against the resolved values of the three colour resources, whereas setColorRes
        // compares resource IDs, so each setter needs its own kind of argument.
        if(color==getContext().getColor(R.color.pure_bg1)||color==getContext().getColor(R.color.text_color_array3)||color==getContext().getColor(R.color.paint_brush7)){
            setLayerType(View.LAYER_TYPE_SOFTWARE,fillPaint);
            fillPaint.setShadowLayer(DensityUtils.dp2px(1),0,0, Color.parseColor("#E5E5E5"));
        }else{
            fillPaint.clearShadowLayer();
        }
        invalidate();
    }
    public void setColorRes(int color){
        fillPaint.setColor(getContext().getResources().getColor(color));
        strokePaint.setColor(getContext().getResources().getColor(color));
        if(color==R.color.pure_bg1||color==R.color.text_color_array3||color==R.color.paint_brush7){
            setLayerType(View.LAYER_TYPE_SOFTWARE,fillPaint);
            fillPaint.setShadowLayer(DensityUtils.dp2px(1),0,0, Color.parseColor("#E5E5E5"));
        }else{
            fillPaint.clearShadowLayer();
        }
        invalidate();
    }
    public ColorView(Context context) {
        this(context,null);
    }

    public ColorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }
    private  void  initPaints(){
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        fillPaint.setAntiAlias(true);
        if(!selected){
            fillPaint.setStyle(Paint.Style.FILL);
        }
        else {
            fillPaint.setStyle(Paint.Style.FILL);
            int colorInt = fillPaint.getColor();
            if(colorInt==R.color.pure_bg1||colorInt==R.color.text_color_array3||colorInt==R.color.paint_brush7){
                setLayerType(View.LAYER_TYPE_SOFTWARE,fillPaint);
                fillPaint.setShadowLayer(DensityUtils.dp2px(1),0,0, Color.parseColor("#E5E5E5"));
            }
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(strokeWidth);
            // The ring is stroked strokeWidth wide at radius minus strokeWidth minus 1, just
            // outside the fill circle.
            canvas.drawCircle(viewWidth/2f,viewHeight/2f,radius-strokeWidth-1,strokePaint);
        }
        // The fill sits a further 2dp in. In a 40x30 view at density 3, radius 15 and strokeWidth
        // 6px give a fill radius of 15-6-6=3px.
        canvas.drawCircle(viewWidth/2f,viewHeight/2f,radius-strokeWidth-DensityUtils.dp2px(2),fillPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth=w;
        viewHeight=h;
        // Radius is half the shorter side after integer division, so a 41x30 view gets 15.
        radius= w>h?h/2:w/2;
    }


    @Override
    public void setSelected(boolean selected) {
        this.selected=selected;
        invalidate();
    }
}
