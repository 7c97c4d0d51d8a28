/*
 * Glide transformation that paints a solid list colour behind each loaded image, chosen from
 * ImageLoader.PLACEHOLDER_COLORS by item position. Only the resolved colour takes part in
 * equality, hashing and the disk cache key, so those three agree and positions that share a colour
 * share cached results.
 */
package app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import app.util.ImageLoader;

/**
 * Fills the transparent parts of the loaded image with the placeholder colour
 * ImageLoader.PLACEHOLDER_COLORS[pos % length], so list items get a coloured background.
 */
public class PlaceholderTransformation extends BitmapTransformation {

    public static final String ID = "app.glide.PlaceholderTransformation";

    public final int pos;
    public final int color;

    public PlaceholderTransformation(Context context, int pos) {
        this.pos = pos;
        int[] colors = ImageLoader.PLACEHOLDER_COLORS;
        // Math.abs keeps the index non-negative; with four colours, pos 6 and pos -2 both pick
        // entry 2.
        this.color = ContextCompat.getColor(context, colors[Math.abs(pos) % colors.length]);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Keeps the source size rather than outWidth/outHeight; the colour is drawn first, so the
        // image drawn over it shows the colour only where it is transparent.
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(color);
        canvas.drawBitmap(toTransform, 0, 0, null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PlaceholderTransformation && ((PlaceholderTransformation) o).color == color;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + color;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        messageDigest.update(ByteBuffer.allocate(4).putInt(color).array());
    }
}
