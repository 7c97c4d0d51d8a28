/*
 * Draws one decorative stroke onto a Canvas in one of three ways. drawLine stamps a bitmap at each
 * stored point, drawTape tiles one bitmap along the segment between exactly two points, and
 * drawPath strokes the Path objects of a PenLine in the style named by mPenType. Bitmaps come from
 * a caller-supplied map under the key sign plus String.valueOf(scale), so scale must match the
 * keys the map was filled with. The two bitmap methods shift every point by -lastX/-lastY plus
 * half of dx and px, while drawPath draws the paths where PenLine built them. All three change the
 * caller's Paint and leave it changed.
 */
package com.lm.journal.an.weiget.diary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.lm.journal.an.R;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class LaceLine implements Serializable {
    private static final long serialVersionUID = -2271255356676273291L;
    private Context mContext;//上下文
    /**
     * Reused by every drawTape call; only the Context constructor creates it.
     */
    private RectF mDstRectF;//绘制矩形

    /*----------------------------------图片相关-----------------------------------*/
    private DashPathEffect mDashPathEffect;
    /**
     * Stamp positions for drawLine, or the two tape ends for drawTape.
     */
    public List<Point> points;
    /**
     * Bitmap names: drawLine cycles through them, drawTape reads only the first.
     */
    public List<String> signs;
    /**
     * Appended through String.valueOf to each sign to build the bitmap key, so 1.5f adds "1.5" and
     * 1f adds "1.0".
     */
    public float scale;
    public int type;
    private int mLineMode;
    private String mPenType; //笔特效类型
    /**
     * drawPath expects exactly three comma-separated values that Color.parseColor accepts.
     */
    private String mRainbowColors;//笔特效类型{彩虹特效颜色}

    /*----------------------------------画笔信息-----------------------------------*/
    public PenLine lightPen;

    public LaceLine(Context context){
        this.mContext = context;
        this.mDstRectF = new RectF();
    }

    /**
     * Leaves mContext and mDstRectF null, but drawTape and the fluorescence and ripple pen types
     * read them.
     */
    public LaceLine(List<Point> points, List<String> signs) {
        this.points = points;
        this.signs = signs;
    }

    /**
     * Returns without drawing if any argument or list is null or empty. alpha is set once for
     * every stamp. A point that is null, or whose key is missing from the map, is skipped. A
     * failed draw is printed and the loop continues.
     */
    public void drawLine(Canvas canvas, Paint paint, Map<String, Bitmap> signImages, float lastX, float lastY, int dx, int px, int alpha) {
        if (canvas == null || paint == null || signImages == null || signImages.isEmpty() || signs == null || signs.isEmpty() || points == null || points.isEmpty()) {
            return;
        }
        paint.setAlpha(alpha);
        for (int i = 0; i < getPoints().size(); i++) {
            // Cycles the signs over the points: with 3 signs, point 4 gets (4+3)%3 = sign 1.
            String sign = signs.get((i + signs.size()) % signs.size());
            Point point = points.get(i);
            // Runs at most once; the breaks act as "skip this point".
            while (point != null) {
                Bitmap bitmap = signImages.get(sign + String.valueOf(scale));
                if (bitmap == null) {
                    break;
                }
                try {
                    // dx/2 and px/2 are integer divisions: dx 5 and px 3 add 2+1 = 3, not 4.
                    canvas.drawBitmap(bitmap, point.getX() - lastX + dx / 2 + px / 2, point.getY() - lastY + dx / 2 + px / 2, paint);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Draws only when there are exactly two points. Any failure, including a missing bitmap for
     * signs.get(0), is caught and printed.
     */
    public void drawTape(Canvas canvas, Paint paint, Map<String, Bitmap> signImages, float lastX, float lastY, int dx, int px) {
        if (canvas == null || paint == null || signImages == null || signImages.isEmpty() || signs == null || signs.isEmpty() || points == null || points.isEmpty() || points.size() != 2) {
            return;
        }

        try {
            float x1 = points.get(0).getX() - lastX + dx / 2 + px / 2;
            float y1 = points.get(0).getY() - lastY + dx / 2 + px / 2;

            float x2 = points.get(1).getX() - lastX + dx / 2 + px / 2;
            float y2 = points.get(1).getY() - lastY + dx / 2 + px / 2;
            float[] firstPoint = new float[]{x1, y1};
            float[] secondPoint = new float[]{x2, y2};

            String sign = signs.get(0);
            Bitmap image = signImages.get(sign + String.valueOf(scale));
            int height = image.getHeight();
            Bitmap[] bitmap = new Bitmap[]{image};
            Paint defaultpaint = paint;
            mDstRectF.left = firstPoint[0];
            // The tape band is one bitmap high, centred on the first point's y.
            mDstRectF.top = firstPoint[1] - height / 2.0f;
            mDstRectF.bottom = firstPoint[1] + height / 2.0f;

            // Uses the raw points because the shared offset cancels out. The length is truncated
            // to int: ends 3 and 4 apart give 5.
            float span = points.get(1).getX() - points.get(0).getX();
            float span2 = points.get(1).getY() - points.get(0).getY();
            int count = (int) Math.sqrt(span * span + span2 * span2);
            // save/restoreToCount keep the rotation and clip from reaching later drawing on the
            // same canvas.
            int restoreCount = canvas.save();
            double angle = angle(firstPoint[0], firstPoint[1], secondPoint[0], secondPoint[1]);
            // Turns the canvas about the first point so the segment runs along +x and the tiles
            // can be laid out horizontally.
            canvas.rotate((float) angle, firstPoint[0], firstPoint[1]);
            mDstRectF.right = mDstRectF.left + count;
            // Clips at the segment length so the last tile does not run past the second point.
            canvas.clipRect(mDstRectF);
            int width = bitmap[0].getWidth();
            mDstRectF.right = mDstRectF.left + width;
            canvas.drawBitmap(bitmap[0], null, mDstRectF, defaultpaint);
            mDstRectF.left = mDstRectF.right;
            Bitmap tape = bitmap[0];
            // After the first tile, this adds tiles until count + width is passed. With count 250
            // and width 100, tiles cover 0-400 and the clip cuts the drawing at 250.
            for (int i = width; i < count + width; i += width) {
                mDstRectF.right = mDstRectF.left + width;
                canvas.drawBitmap(tape, null, mDstRectF, defaultpaint);
                mDstRectF.left = mDstRectF.right;
            }
            canvas.restoreToCount(restoreCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the direction from the first point to the second in degrees, from -180 to 180. For
     * (0,0) to (0,10), atan2(10,0) gives 90, which canvas.rotate reads as clockwise because y
     * points down.
     */
    public static double angle(float px1, float py1, float px2, float py2) {
        float x = px2 - px1;
        float y = py2 - py1;
        // radians to degrees
        return Math.atan2(y, x) * 57.2957763671875;
    }

    /**
     * Sets shared paint properties first, then picks a style by mPenType. A null or unknown type
     * draws nothing. Path effects and alpha set here stay on the caller's paint. Exceptions, for
     * example from an invalid rainbow color string, are printed and stop the drawing.
     */
    public void drawPath(Canvas canvas, Paint paint) {
        if (lightPen == null) return;
        try {
            // A color of 0 keeps the paint's current color.
            if (lightPen.lightColor != 0) {
                paint.setColor(lightPen.lightColor);
            }

            if ("round".equals(lightPen.getLightShape())) {
                paint.setStrokeCap(Paint.Cap.ROUND);
            } else if ("square".equals(lightPen.getLightShape())) {
                paint.setStrokeCap(Paint.Cap.SQUARE);
            }
            paint.setStrokeWidth(lightPen.lightWidth);
            paint.setAlpha(translateFloat(lightPen.lightAlpha));

            if ("normal".equals(mPenType)) {
                canvas.drawPath(lightPen.mPath, paint);
            } else if ("rainbow".equals(mPenType)) {
                // Fewer or more than three colors draws nothing.
                if (TextUtils.isEmpty(mRainbowColors)) return;
                String[] colors = mRainbowColors.split(",");
                if (null == colors || colors.length != 3) return;
                paint.setColor(Color.parseColor(colors[0]));
                // The side paths exist only after PenLine.linePath2. The centre path is drawn last
                // so it lies on top.
                canvas.drawPath(lightPen.mLeftPath, paint);

                paint.setColor(Color.parseColor(colors[2]));
                canvas.drawPath(lightPen.mRightPath, paint);

                paint.setColor(Color.parseColor(colors[1]));
                canvas.drawPath(lightPen.mPath, paint);
            } else if ("fluorescence".equals(mPenType)) {
                // Glow in layers from wide and faint to narrow and opaque. Width 10 gives strokes
                // 22.5, 17.5, 15 and 12.5 at alpha 0x19, 0x3F, 0x7F and 0xFF.
                paint.setColor(lightPen.lightColor);
                paint.setStrokeWidth((float) (lightPen.lightWidth * 2.25));
                paint.setAlpha(0x19);
                canvas.drawPath(lightPen.mPath, paint);


                paint.setStrokeWidth((float) (lightPen.lightWidth * 1.75));
                paint.setAlpha(0x3F);
                canvas.drawPath(lightPen.mPath, paint);

                paint.setStrokeWidth((float) (lightPen.lightWidth * 1.5));
                paint.setAlpha(0x7F);
                canvas.drawPath(lightPen.mPath, paint);

                paint.setStrokeWidth((float) (lightPen.lightWidth * 1.25));
                paint.setAlpha(0xFF);
                canvas.drawPath(lightPen.mPath, paint);

                paint.setStrokeWidth(lightPen.lightWidth);
                // A white core at the base width goes on top. mContext must be set for this color
                // lookup.
                paint.setColor(ContextCompat.getColor(mContext, R.color.white_90));
                canvas.drawPath(lightPen.mPath, paint);
            } else if ("ripple".equals(mPenType)) {
                // Dots 1px long separated by gaps of 3.5× width (width 4 gives 14). The same glow
                // layers follow.
                mDashPathEffect = new DashPathEffect(new float[]{1f, 3.5f * lightPen.lightWidth}, 0);
                paint.setPathEffect(mDashPathEffect);

                paint.setColor(lightPen.lightColor);
                paint.setStrokeWidth((float) (lightPen.lightWidth * 2.25));
                paint.setAlpha(0x19);
                canvas.drawPath(lightPen.mPath, paint);


                paint.setStrokeWidth((float) (lightPen.lightWidth * 1.75));
                paint.setAlpha(0x3F);
                canvas.drawPath(lightPen.mPath, paint);

                paint.setStrokeWidth((float) (lightPen.lightWidth * 1.5));
                paint.setAlpha(0x7F);
                canvas.drawPath(lightPen.mPath, paint);

                paint.setStrokeWidth((float) (lightPen.lightWidth * 1.25));
                paint.setAlpha(0xFF);
                canvas.drawPath(lightPen.mPath, paint);

                paint.setStrokeWidth(lightPen.lightWidth);
                paint.setColor(ContextCompat.getColor(mContext, R.color.white_90));
                canvas.drawPath(lightPen.mPath, paint);
            } else if ("dashedshunk".equals(mPenType)) {
                paint.setStyle(Paint.Style.STROKE);
                // Dashes as long as the width with gaps twice as long: width 5 gives 5 on and 10
                // off.
                mDashPathEffect = new DashPathEffect(new float[]{lightPen.lightWidth, lightPen.lightWidth * 2},0.0f);
                paint.setPathEffect(mDashPathEffect);
                paint.setColor(lightPen.lightColor);
                paint.setStrokeWidth(lightPen.lightWidth);
                paint.setAlpha(translateFloat(lightPen.lightAlpha));
                canvas.drawPath(lightPen.mPath, paint);
            } else if ("dashedspot".equals(mPenType)) {
                paint.setStyle(Paint.Style.STROKE);
                // Short dots 1px long with gaps of twice the width.
                mDashPathEffect = new DashPathEffect(new float[]{1, lightPen.lightWidth * 2}, 0.0f);
                paint.setPathEffect(mDashPathEffect);
                paint.setColor(lightPen.lightColor);
                paint.setStrokeWidth(lightPen.lightWidth);
                paint.setAlpha(translateFloat(lightPen.lightAlpha));
                canvas.drawPath(lightPen.mPath, paint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public List<Point> getPoints() {
        return points;
    }

    public List<String> getSigns() {
        return signs;
    }

    public void setPoints(List<Point> points) {
        this.points = points;
    }

    public void setSigns(List<String> signs) {
        this.signs = signs;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLineMode() {
        return mLineMode;
    }

    public void setLineMode(int lineMode) {
        mLineMode = lineMode;
    }

    public String getPenType() {
        return mPenType;
    }

    public void setPenType(String penType) {
        this.mPenType = penType;
    }

    public void setRainbowColors(String rainbowColors) {
        this.mRainbowColors = rainbowColors;
    }

    public String getRainbowColors() {
        return mRainbowColors;
    }

    /**
     * Maps a 0-1 alpha to 0-255 by truncation: 0.5 gives 127. Values outside 0-1 are not clamped.
     */
    public int translateFloat (float alpha) {
       return  (int) (alpha * 255);
    }
}
