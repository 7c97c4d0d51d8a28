/*
 * Glide transformation that blurs by drawing the image into a bitmap SAMPLING times smaller and
 * running three horizontal-then-vertical box-blur rounds over its pixel array. The result stays at
 * the reduced size. Equality, hash and disk cache key depend only on radius, so they agree with
 * one another.
 */
package app.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide blur: the image is scaled down by SAMPLING and blurred with three box-blur passes of
 * the given radius (approximately a gaussian blur).
 */
public class BlurTransformation extends BitmapTransformation {

    public static final String ID = "app.transform.BlurTransformation";
    public static final int SAMPLING = 4;

    public final int radius;

    public BlurTransformation(Context context, int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Each side is divided by SAMPLING and clamped to at least 1, e.g. 400x300 becomes 100x75
        // and a 3-pixel-wide image still gets width 1.
        int width = Math.max(1, toTransform.getWidth() / SAMPLING);
        int height = Math.max(1, toTransform.getHeight() / SAMPLING);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / SAMPLING, 1f / SAMPLING);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] temp = new int[pixels.length];
        // Each round blurs rows from pixels into temp, then columns from temp back into pixels, so
        // after the loop pixels holds the final result.
        for (int i = 0; i < 3; i++) {
            boxBlur(pixels, temp, width, height, radius, true);
            boxBlur(temp, pixels, width, height, radius, false);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * One box-blur pass along rows (horizontal) or columns, per ARGB channel.
     */
    public static void boxBlur(int[] in, int[] out, int width, int height, int r, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            int sa = 0, sr = 0, sg = 0, sb = 0;
            // Primes the running sums with the window centred on index 0, clamping out-of-range
            // indices to the edge; with r 1 the sums hold in[0] twice plus in[1].
            for (int i = -r; i <= r; i++) {
                int c = in[index(line, Math.min(length - 1, Math.max(0, i)), width, horizontal)];
                // The unsigned shift keeps alpha in 0..255 despite the sign bit.
                sa += c >>> 24;
                sr += (c >> 16) & 0xff;
                sg += (c >> 8) & 0xff;
                sb += c & 0xff;
            }
            int size = 2 * r + 1;
            for (int i = 0; i < length; i++) {
                // Writes the window average, truncated by integer division, then slides the window
                // one step by adding the entry r+1 ahead and removing the one r behind, both
                // clamped to the line.
                out[index(line, i, width, horizontal)] = ((sa / size) << 24) | ((sr / size) << 16) | ((sg / size) << 8) | (sb / size);
                int add = in[index(line, Math.min(length - 1, i + r + 1), width, horizontal)];
                int remove = in[index(line, Math.max(0, i - r), width, horizontal)];
                sa += (add >>> 24) - (remove >>> 24);
                sr += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
                sg += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
                sb += (add & 0xff) - (remove & 0xff);
            }
        }
    }

    public static int index(int line, int i, int width, boolean horizontal) {
        return horizontal ? line * width + i : i * width + line;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
