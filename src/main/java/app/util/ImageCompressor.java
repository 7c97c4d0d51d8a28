/*
 * Shrinks an image file and writes the result to a new file in the app's cache "compress" folder.
 * The builder calls set the shared fields source and format, which must be set before into or
 * compressToFile is called. compressToFile reads only the image bounds first, picks a power-of-two
 * sample size from them, decodes the image at that reduced size and encodes it to a uniquely named
 * file. into runs that work as a background task and reports the file or the error through the
 * callback. The static compress re-encodes a file without resizing it.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lm.journal.an.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Luban-style image compression: the image is subsampled until its longer side is at most
 * MAX_SIDE px and re-encoded at QUALITY into the compress directory, off the main thread.
 * Usage: ImageCompressor.with(context).load(path).setFormat(...).into(callback).
 */
public class ImageCompressor {

    /**
     * Integer division is used, so an exact multiple still fits: a 3200 px long side gives sample
     * size 2 and 1600 px.
     */
    public static final int MAX_SIDE = 1600;
    public static final int QUALITY = 80;

    public interface CompressCallback {
        void onSuccess(File file);

        void onError(Throwable e);
    }

    public Context context;
    public File source;
    public Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

    public ImageCompressor(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ImageCompressor with(Context context) {
        return new ImageCompressor(context);
    }

    public ImageCompressor load(String path) {
        this.source = new File(path);
        return this;
    }

    public ImageCompressor load(File file) {
        this.source = file;
        return this;
    }

    public ImageCompressor setFormat(Bitmap.CompressFormat format) {
        this.format = format;
        return this;
    }

    /**
     * The callback runs on the main thread.
     */
    public void into(CompressCallback callback) {
        // A Throwable is caught, not only IOException, so an OutOfMemoryError while decoding
        // reaches onError as well.
        TaskExecutor.execute(() -> {
            try {
                File out = compressToFile();
                MyApp.post(() -> callback.onSuccess(out));
            } catch (Throwable e) {
                MyApp.post(() -> callback.onError(e));
            }
        });
    }

    public File compressToFile() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        // The bounds-only decode returns no bitmap, so a file that can't be read shows up only as
        // non-positive outWidth and outHeight.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + source);
        }
        int longSide = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // Doubles the sample size until the reduced long side fits. For a 4000x3000 photo: 4000 >
        // 1600, so try 2; 2000 > 1600, so try 4; 1000 fits, so the bitmap is decoded at 1000x750.
        while (longSide / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        // The same options object is reused, so the bounds-only flag must be switched off or no
        // bitmap would be returned.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("decode failed: " + source);
        }
        // Any format other than PNG or JPEG gets the .webp suffix.
        String suffix = format == Bitmap.CompressFormat.PNG ? ".png"
                : format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
        // The name is the current time in milliseconds plus a random number from 0 to 999.
        File out = new File(getCompressDirectory(context), System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + suffix);
        FileOutputStream stream = new FileOutputStream(out);
        try {
            bitmap.compress(format, QUALITY, stream);
            stream.flush();
        } finally {
            // These run in finally, so the stream is closed and the bitmap freed even when
            // encoding throws.
            stream.close();
            bitmap.recycle();
        }
        return out;
    }

    /**
     * Re-encodes src as JPEG at quality into dst (dst may be src).
     */
    public static void compress(String src, String dst, int quality) {
        // The whole image is decoded at full size before dst is opened. This is why dst may be the
        // same file as src, since opening the stream truncates it.
        Bitmap bitmap = BitmapFactory.decodeFile(src);
        if (bitmap == null) {
            return;
        }
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(dst);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            stream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtils.close(stream);
            bitmap.recycle();
        }
    }

    public static String getCompressDirectory(Context context) {
        // The external cache is null when shared storage is unavailable, so the internal cache is
        // used instead.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return FileUtils.makeDir(dir.getAbsolutePath() + "/compress");
    }
}
