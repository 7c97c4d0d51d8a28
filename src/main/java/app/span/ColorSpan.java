/*
 * Draws text on a rounded-rectangle badge in color, with the text in the paint's own colour and
 * inset by radius on each side.
 */
package app.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class ColorSpan extends ReplacementSpan {
    public int color;
    public int radius;
    public int width;

    public ColorSpan(int color, int radius) {
        this.color = color;
        this.radius = radius;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
        int bottom, Paint paint) {
        int originColor = paint.getColor();
        paint.setColor(color);
        paint.setAntiAlias(true);
        RectF rect =
            new RectF(x, y + paint.ascent(), x + width, y + paint.descent());
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Restores the caller's colour so the text is not drawn in the badge colour.
        paint.setColor(originColor);
        canvas.drawText(text, start, end, x + radius, y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
        Paint.FontMetricsInt fm) {
        // draw reads this stored width, so getSize must run first, as layout does; 40px of text
        // with radius 6 gives 52.
        width = (int) (paint.measureText(text, start, end) + radius * 2);
        return width;
    }
}
