/*
 * Holds one decorative line and renders it onto a Canvas in one of three ways: drawLightPen
 * strokes a PenLine's prepared paths in the style picked by mPenType, drawSignsAlongLine tiles a
 * sign bitmap along the segment between exactly two points, and drawSignSequence stamps one sign
 * bitmap at each point. Sign bitmaps come from a caller's map keyed by sign name plus scale.
 * drawLightPen and drawSignSequence change the caller's Paint and leave it changed. drawLightPen
 * and drawSignsAlongLine catch and print any exception, so a failure only skips drawing.
 */
package app.span.pen;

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
import com.lm.journal.an.weiget.diary.PenLine;
import com.lm.journal.an.weiget.diary.Point;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class LaceLine implements Serializable {

    public static final long serialVersionUID = -2271255356676273291L;
    public int type;
    public List<Point> points;
    public List<String> signs;
    /**
     * Appended to a sign name to form the bitmap key: sign "star" with scale 1.5 looks up
     * "star1.5".
     */
    public float scale;
    public int mLineMode;

    /**
     * Supplies the paths, colour, width, alpha and cap shape for drawLightPen; when null, that
     * method draws nothing.
     */
    public PenLine lightPen;

    /**
     * Chooses the drawLightPen style; any value but the six handled strings only sets up the paint
     * and draws nothing.
     */
    public String mPenType;

    /**
     * Colour list for the rainbow pen; index 0 paints mLeftPath, 1 mPath and 2 mRightPath.
     */
    public String mRainbowColors;

    /**
     * Offset of the line inside its LaceLayout; carried over to the next line when a line is
     * finished.
     */
    public float offsetX;
    public float offsetY;

    /**
     * Used only to resolve the white core colour of the fluorescence and ripple pens.
     */
    public Context mContext;
    /**
     * 绘制符号连线时的目的矩形
     */
    public RectF mDstRectF;
    /**
     * Rebuilt on each dotted or dashed draw and left installed on the caller's Paint.
     */
    public DashPathEffect mDashPathEffect;

    public LaceLine(Context con) {
        this.mContext = con;
        mDstRectF = new RectF();
    }

    /**
     * Leaves mContext and mDstRectF null, which drawSignsAlongLine and the fluorescence and ripple
     * pens need, so those draw only after the fields are set.
     */
    public LaceLine(List<Point> points, List<String> signs) {
        super();
        this.points = points;
        this.signs = signs;
    }

    public int toAlpha(float alpha) {
        // Maps 0–1 opacity to 0–255 by truncation: 0.5 gives 127, 1 gives 255.
        return (int) (alpha * 255);
    }

    public void drawLightPen(Canvas canvas, Paint paint) {
        try {
            if (lightPen != null) {
                // A zero lightColor keeps the paint's current colour, which the normal pen then
                // draws with.
                if (lightPen.lightColor != 0) {
                    paint.setColor(lightPen.lightColor);
                }
                // Any other shape leaves the paint's existing cap.
                if ("round".equals(lightPen.getLightShape())) {
                    paint.setStrokeCap(Paint.Cap.ROUND);
                } else if ("square".equals(lightPen.getLightShape())) {
                    paint.setStrokeCap(Paint.Cap.SQUARE);
                }
                paint.setStrokeWidth(lightPen.lightWidth);
                // These shared settings apply before every branch; the branches below override
                // some of them.
                paint.setAlpha(toAlpha(lightPen.lightAlpha));

                if ("normal".equals(mPenType)) {
                    canvas.drawPath(lightPen.mPath, paint);
                } else if ("rainbow".equals(mPenType)) {
                    if (!TextUtils.isEmpty(mRainbowColors)) {
                        String[] rainbowColors = mRainbowColors.split(",");
                        // Needs exactly three comma-separated colours. The middle one goes on
                        // mPath, drawn last so it sits on top. A bad colour throws and is
                        // caught below.
                        if (rainbowColors != null && rainbowColors.length == 3) {
                            paint.setColor(Color.parseColor(rainbowColors[0]));
                            canvas.drawPath(lightPen.mLeftPath, paint);
                            paint.setColor(Color.parseColor(rainbowColors[2]));
                            canvas.drawPath(lightPen.mRightPath, paint);
                            paint.setColor(Color.parseColor(rainbowColors[1]));
                            canvas.drawPath(lightPen.mPath, paint);
                        }
                    }
                } else if ("fluorescence".equals(mPenType)) {
                    // Builds a glow by stroking the same path five times, from widest and faintest
                    // to the core: 2.25, 1.75, 1.5 and 1.25 times lightWidth at alpha 25, 63, 127
                    // and 255, then white_90 at lightWidth. Each later, narrower stroke covers the
                    // centre of the earlier ones, so the order matters.
                    paint.setColor(lightPen.lightColor);
                    paint.setStrokeWidth((float) (lightPen.lightWidth * 2.25));
                    paint.setAlpha(25);
                    canvas.drawPath(lightPen.mPath, paint);

                    paint.setStrokeWidth((float) (lightPen.lightWidth * 1.75));
                    paint.setAlpha(63);
                    canvas.drawPath(lightPen.mPath, paint);

                    paint.setStrokeWidth((float) (lightPen.lightWidth * 1.5));
                    paint.setAlpha(127);
                    canvas.drawPath(lightPen.mPath, paint);

                    paint.setStrokeWidth((float) (lightPen.lightWidth * 1.25));
                    paint.setAlpha(toAlpha(1));
                    canvas.drawPath(lightPen.mPath, paint);

                    paint.setStrokeWidth(lightPen.lightWidth);
                    paint.setColor(ContextCompat.getColor(mContext, R.color.white_90));
                    canvas.drawPath(lightPen.mPath, paint);
                } else if ("ripple".equals(mPenType)) {
                    // The same five-layer glow as fluorescence, but dotted: dashes of length 1
                    // with gaps of 3.5 × lightWidth, so width 4 gives 14px gaps.
                    mDashPathEffect = new DashPathEffect(
                        new float[]{1, 3.5f * lightPen.lightWidth}, 0.0f);
                    paint.setPathEffect(mDashPathEffect);
                    paint.setColor(lightPen.lightColor);
                    paint.setStrokeWidth((float) (lightPen.lightWidth * 2.25));
                    paint.setAlpha(25);
                    canvas.drawPath(lightPen.mPath, paint);

                    paint.setStrokeWidth((float) (lightPen.lightWidth * 1.75));
                    paint.setAlpha(63);
                    canvas.drawPath(lightPen.mPath, paint);

                    paint.setStrokeWidth((float) (lightPen.lightWidth * 1.5));
                    paint.setAlpha(127);
                    canvas.drawPath(lightPen.mPath, paint);

                    paint.setStrokeWidth((float) (lightPen.lightWidth * 1.25));
                    paint.setAlpha(toAlpha(1));
                    canvas.drawPath(lightPen.mPath, paint);

                    paint.setStrokeWidth(lightPen.lightWidth);
                    paint.setColor(ContextCompat.getColor(mContext, R.color.white_90));
                    canvas.drawPath(lightPen.mPath, paint);
                } else if ("dashedshunk".equals(mPenType)) {
                    paint.setStyle(Paint.Style.STROKE);
                    // Each dash is as long as the stroke is wide, with a gap twice that: width 6
                    // gives 6 on and 12 off.
                    mDashPathEffect = new DashPathEffect(
                        new float[]{lightPen.lightWidth, 2 * lightPen
                            .lightWidth}, 0.0f);
                    paint.setPathEffect(mDashPathEffect);
                    paint.setColor(lightPen.lightColor);
                    paint.setStrokeWidth(lightPen.lightWidth);
                    paint.setAlpha(toAlpha(lightPen.lightAlpha));
                    canvas.drawPath(lightPen.mPath, paint);
                } else if ("dashedspot".equals(mPenType)) {
                    paint.setStyle(Paint.Style.STROKE);
                    // Length-1 dashes with 2 × lightWidth gaps; with a round or square cap each
                    // dash widens into a dot about lightWidth across.
                    mDashPathEffect = new DashPathEffect(
                        new float[]{1, 2 * lightPen
                            .lightWidth}, 0.0f);
                    paint.setPathEffect(mDashPathEffect);
                    paint.setColor(lightPen.lightColor);
                    paint.setStrokeWidth(lightPen.lightWidth);
                    paint.setAlpha(toAlpha(lightPen.lightAlpha));
                    canvas.drawPath(lightPen.mPath, paint);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绘制符号连线
     */
    public void drawSignsAlongLine(Canvas canvas, Paint paint,
        Map<String, Bitmap> map, float scrollX, float scrollY, int raduis, int width) {
        if (canvas == null || paint == null || map == null || map.isEmpty()) {
            return;
        }

        if (signs == null || signs.isEmpty()) {
            return;
        }
        // Tiling needs one segment, so any point count other than two draws nothing.
        if (points == null || points.size() != 2) {
            return;
        }

        Bitmap b[] = new Bitmap[1];
        try {
            float st[] = new float[2];
            st[0] = points.get(0).getX() - scrollX;
            // Screen position is the stored point minus the scroll, plus half of raduis and half
            // of width: x 100, scrollX 20, raduis 10 and width 4 give 87.
            st[0] = st[0] + raduis / 2.0f + width / 2.0f;
            st[1] = points.get(0).getY() - scrollY;
            st[1] = st[1] + raduis / 2.0f + width / 2.0f;

            float et[] = new float[2];
            et[0] = points.get(1).getX() - scrollX;
            et[0] = et[0] + raduis / 2.0f + width / 2.0f;
            et[1] = points.get(1).getY() - scrollY;
            et[1] = et[1] + raduis / 2.0f + width / 2.0f;

            // Only the first sign is tiled; a missing bitmap makes the next line throw before the
            // canvas is saved, and the catch then draws nothing.
            b[0] = map.get(signs.get(0) + String.valueOf(scale));

            //缩放后的线段所需高度(修改前的)
            float heightScale = b[0].getHeight();

            float heightHalf = heightScale / 2.0f;
            mDstRectF.left = st[0];
            // The band is one bitmap high and centred on the start point's y.
            mDstRectF.top = st[1] - heightHalf;
            mDstRectF.bottom = st[1] + heightHalf;

            float dx = points.get(1).getX() - points.get(0).getX();
            float dy = points.get(1).getY() - points.get(0).getY();
            // Scrolling shifts both ends equally, so the length can come from the stored points:
            // (0,0) to (30,40) gives 50.
            int lineLength = (int) Math.sqrt(dx * dx + dy * dy);

            // Saving first lets restoreToCount undo the rotation and clip; the canvas is then
            // turned about the start point by angleDegrees so the horizontal band lies along the
            // segment, about 53.1° for the example above.
            int saveCount = canvas.save();

            //旋转角度
            double rotateDegree = angleDegrees(st[0], st[1], et[0],
                et[1]);

            //点A顺时针旋转一定*角度,到点B的效果
            canvas.rotate((float) rotateDegree, st[0], st[1]);

            //先截取第一张.区域裁剪
            mDstRectF.right = mDstRectF.left + lineLength;
            // Clipping to the line's length cuts off the last tile at the end point.
            canvas.clipRect(mDstRectF);

            int defaultW = (int) (b[0].getWidth());
            mDstRectF.right = mDstRectF.left + defaultW;
            Bitmap drawBitmap = b[0];
            canvas.drawBitmap(drawBitmap, null, mDstRectF, paint);
            // Tiles follow edge to edge: with bitmap width 20 and length 50 the first covers 0–20
            // and the loop adds 20–40, 40–60 and 60–80, the last two trimmed by the clip.
            mDstRectF.left = mDstRectF.right;

            //后面横向复用画图，不用再和点比较
            for (int i = defaultW; i < lineLength + defaultW; i += defaultW) {
                //右坐标
                mDstRectF.right = mDstRectF.left + defaultW;
                //画下一张
                canvas.drawBitmap(drawBitmap, null, mDstRectF, paint);
                //每一张之后重新设定
                mDstRectF.left = mDstRectF.right;
            }
            //关闭区域裁剪
            canvas.restoreToCount(saveCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 计算两点形成的直线与水平直线形成的角度（横轴逆时针到直线的角）.
     *
     * @param startX 起点X
     * @param startY 起点Y
     * @param endX 终点X
     * @param endY 终点Y
     * @return 角度
     */
    public static double angleDegrees(float startX, float startY, float endX,
        float endY) {
        // atan2 gives the signed angle in −π..π from the x axis to the vector, and the factor is
        // 180/π in float precision, so results run from −180 to 180 degrees; (0,0) to (30,40)
        // gives about 53.13.
        float diagonalX = endX - startX;
        float diagonalY = endY - startY;
        // 弧度转角度
        return Math.atan2(diagonalY, diagonalX) * 57.2957763671875;
    }

    public void drawSignSequence(Canvas canvas, Paint paint,
        Map<String, Bitmap> map, float scrollX, float scrollY, int raduis, int width, int alpha) {
        if (canvas == null || paint == null || map == null || map.isEmpty()) {
            return;
        }
        if (signs == null || signs.isEmpty()) {
            return;
        }
        if (points == null || points.isEmpty()) {
            return;
        }

        // Alpha is set once on the caller's paint and stays set after return.
        paint.setAlpha(alpha);
        for (int i = 0; i < getPoints().size(); i++) {
            // Cycles signs by point index: three signs over five points use signs 0, 1, 2, 0, 1;
            // adding signs.size() changes nothing for non-negative i.
            String sign = signs.get((signs.size() + i) % signs.size());
            Point p = points.get(i);
            // Runs at most once; break lets a missing bitmap skip just this point.
            while (p != null) {
                Bitmap bitmap = map.get(sign + String.valueOf(scale));
                if (bitmap == null) {
                    break;
                }

                try {
                    // The bitmap's top-left corner, not its centre, goes at the shifted point.
                    float x = p.getX() - scrollX + raduis / 2.0f + width / 2.0f;
                    float y = p.getY() - scrollY + raduis / 2.0f + width / 2.0f;
                    canvas.drawBitmap(bitmap, x, y, paint);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public List<Point> getPoints() {
        return points;
    }

    public void setPoints(List<Point> points) {
        this.points = points;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<String> getSigns() {
        return signs;
    }

    public void setSigns(List<String> signs) {
        this.signs = signs;
    }

    public int getLineMode() {
        return mLineMode;
    }

    public void setLineMode(int mLineMode) {
        this.mLineMode = mLineMode;
    }

    public String getPenType() {
        return mPenType;
    }

    public void setPenType(String type) {
        this.mPenType = type;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public String getRainbowColors() {
        return mRainbowColors;
    }

    public void setRainbowColors(String rainbowColors) {
        this.mRainbowColors = rainbowColors;
    }

}
