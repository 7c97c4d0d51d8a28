/*
 * Draws an ImageSpan's drawable centred on the text's ascent-to-descent band instead of sitting on
 * the baseline.
 */
package app.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(@NonNull Drawable b) {
        super(b);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
        int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Midpoint of baseline+ascent and baseline+descent, less half the drawable height: y 100,
        // ascent -30, descent 8 give 89, so a 40-high drawable starts at 69.
        int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;

        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
