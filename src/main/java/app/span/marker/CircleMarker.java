/*
 * Draws a round colour swatch centred in a bounds rectangle: a filled inner circle, a grey ring
 * when the colour is near white, and, when selected, an outer stroke at the full radius. Both
 * Paint objects are static and shared by every marker, so each draw step sets the colour and
 * stroke width it needs before drawing.
 */
package app.span.marker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class CircleMarker {
    public int color;
    public static final int GRAY_RING_COLOR = Color.parseColor("#D8D8D8");
    public boolean dark = false;
    public float radius;
    public RectF bounds;
    public boolean selected = false;
    public float ringWidth;
    public static final Paint fillPaint = new Paint(), ringPaint = new Paint();
    public float borderWidth;
    public float padding;

    public CircleMarker(float ringWidth, float borderWidth, float padding, int color,
        float radius, RectF bounds) {
        this.color = color;
        this.radius = radius;
        this.bounds = bounds;
        this.ringWidth = ringWidth;
        this.borderWidth = borderWidth;
        this.padding = padding;
        dark = isDarkColor(color);
        initPaints();
    }

    /**
     * Leaves bounds null, so setBounds must be called before any draw method, since they all read
     * bounds.
     */
    public CircleMarker(float ringWidth, float borderWidth, float padding, int color,
        float radius) {
        this.color = color;
        this.radius = radius;
        this.ringWidth = ringWidth;
        this.borderWidth = borderWidth;
        this.padding = padding;
        dark = isDarkColor(color);
        initPaints();
    }

    public RectF getBounds() {
        return bounds;
    }

    private void drawRing(Canvas c) {
        // Strokes the edge of the inner fill circle with ringWidth, and only for near-white
        // colours.
        if (dark) {
            //设置内部灰色圆圈
            ringPaint.setStrokeWidth(ringWidth);
            ringPaint.setColor(GRAY_RING_COLOR);
            c.drawCircle(bounds.centerX(), bounds.centerY(), radius - borderWidth - padding,
                ringPaint);
        }
    }

    /**
     * Sets only style and anti-aliasing on the shared paints, so repeating it for each new marker
     * changes nothing.
     */
    private void initPaints() {
        fillPaint.setStyle(Paint.Style.FILL);

        //抗锯齿
        fillPaint.setAntiAlias(true);

        //设置画笔
        ringPaint.setStyle(Paint.Style.STROKE);

        //抗锯齿
        ringPaint.setAntiAlias(true);
    }

    /**
     * True when weighted luma exceeds 0.95 × 255, about 242, so near-white colours count as dark:
     * white gives 1 − 1 = 0 and passes, while #D8D8D8 gives about 0.153 and fails.
     */
    public boolean isDarkColor(int color) {
        return 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(
            color)) / 255 < 0.05;
    }

    public void draw(Canvas c) {
        if (selected) {
            drawSelected(c);
        } else {
            drawNormal(c);
        }
    }

    public void drawSelected(Canvas c) {
        //实心画笔
        fillPaint.setColor(color);
        // Inner radius leaves room for borderWidth plus padding inside the outer stroke: radius
        // 20, border 2 and padding 3 give 15.
        c.drawCircle(bounds.centerX(), bounds.centerY(), radius - borderWidth - padding,
            fillPaint);

        //中间画内环
        drawRing(c);

        //颜色接近白色时用灰色描边
        if (dark) {
            ringPaint.setColor(GRAY_RING_COLOR);
        } else {
            ringPaint.setColor(color);
        }
        ringPaint.setStrokeWidth(borderWidth);
        // The stroke is centred on radius, so half of borderWidth lies outside it.
        c.drawCircle(bounds.centerX(), bounds.centerY(), radius, ringPaint);
    }

    public void drawNormal(Canvas c) {
        fillPaint.setColor(color);
        c.drawCircle(bounds.centerX(), bounds.centerY(), radius - borderWidth - padding,
            fillPaint);

        //中间画内环
        drawRing(c);
    }

    public void setBounds(RectF bounds) {
        this.bounds = bounds;
    }
}
