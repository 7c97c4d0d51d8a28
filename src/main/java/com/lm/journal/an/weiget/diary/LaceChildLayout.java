/*
 * Paints lace strokes on a FrameLayout. setLaceData hands over the saved strokes, paints, bitmap
 * cache, offsets, origin and the stroke in progress, and onDraw renders them through drawLaces.
 * Each stroke is drawn by its type, as signs along a line, a sign sequence or a light pen. The
 * stroke in progress is drawn last so it sits on top.
 */
package com.lm.journal.an.weiget.diary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.span.pen.LaceLine;

import java.util.List;
import java.util.Map;

public class LaceChildLayout extends FrameLayout {
    public List<LaceLine> laceItems=null;
    public Paint lacePaint=null;
    public Map<String, Bitmap> bitmapCache=null;
    public float offsetX=0;
    public float offsetY=0;
    public int originY=0;
    public LaceLine activeLace=null;
    public int originX=0;
    public Paint penPaint=null;
    /**
     * Passed only to drawSignSequence; 127 is about half opacity on the 0..255 scale.
     */
    public int laceAlpha=127;
    public LaceChildLayout(Context context) {
        // The two-argument constructor already enables drawing and the software layer, and the two
        // calls after it repeat that.
        this(context,null);
        this.setWillNotDraw(false);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
    }
    public void drawLaces(Canvas canvas){
        // 1. 绘制所有蕾丝
        if (laceItems != null && !laceItems.isEmpty()) {
            for (int j = 0; j < laceItems.size(); j++) {
                LaceLine entry =laceItems.get(j);
                // A saved stroke with a lightPen is drawn as a light pen whatever its type.
                // Otherwise only types 2 and 0 are drawn, and other types are skipped.
                if (entry.lightPen == null) {
                    if(entry.type==2){
                        entry.drawSignsAlongLine(canvas, lacePaint, bitmapCache, offsetX, offsetY,originX,originY);
                    }
                    else if(entry.type==0){
                        entry.drawSignSequence(canvas, lacePaint, bitmapCache, offsetX, offsetY,originX,originY,laceAlpha);
                    }

                } else {
                    entry.drawLightPen(canvas, penPaint);
                }
            }
        }
        // 2. 绘制当前蕾丝（最后绘制，显示在最上层）
        if (activeLace != null && activeLace.getPoints() != null) {
            if(activeLace.type==2){
                activeLace.drawSignsAlongLine(canvas, lacePaint, bitmapCache, offsetX, offsetY,originX,originY);
            }else if(activeLace.type==0){
                activeLace.drawSignSequence(canvas, lacePaint, bitmapCache, offsetX, offsetY,originX,originY,laceAlpha);
            }else if(activeLace.type==1){
                activeLace.drawLightPen(canvas,penPaint);
            }
        }
    }
    public void setLaceData(List<LaceLine> items,
                            Paint paint,
                            Map<String, Bitmap> cache,
                            float offsetX,
                            float offsetY,int originX,
                            int originY,
                            Paint penPaint,LaceLine active){
        // References are stored as given and nothing is redrawn here, so callers must invalidate
        // after changing the data.
        this.laceItems=items;
        this.lacePaint=paint;
        this.bitmapCache=cache;
        this.offsetX=offsetX;
        this.offsetY=offsetY;
        this.originX=originX;
        this.originY=originY;
        this.penPaint=penPaint;
        this.activeLace=active;
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLaces(canvas);
    }

    public void setLaceAlpha(int laceAlpha) {
        this.laceAlpha = laceAlpha;
    }

    public LaceChildLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout skips onDraw unless setWillNotDraw(false) is called, and without it the
        // lace would never be painted.
        this.setWillNotDraw(false);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
}
