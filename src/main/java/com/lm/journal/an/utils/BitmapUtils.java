/*
 * Bitmap helpers for decoding from bytes, assets or files, downloading over HTTP with a Referer
 * header, saving as PNG, flipping, tinting and capturing a view. Cover and cached images go
 * through compress, which sub-samples to roughly screen width. loadBitmap with an ACache stores
 * decoded results keyed by path. The network variant runs on TaskExecutor and reports through
 * BitmapCallback. Most failures print a stack trace and yield null rather than throwing.
 */
package com.lm.journal.an.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.core.graphics.drawable.DrawableCompat;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.util.ACache;
import app.util.ScreenUtils;
import app.util.TaskExecutor;
import app.util.ToastUtils;

public class BitmapUtils {

    /**
     * 字节数组转Bitmap
     *
     * @param bytes
     * @return
     */
    public static Bitmap Bytes2Bitmap(byte[] bytes) {
        // decodeByteArray itself returns null for bytes it cannot decode, so callers get null both
        // for empty input and for bad data.
        if (bytes != null && bytes.length != 0) {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } else {
            return null;
        }
    }

    public static byte[] getHttpByteRefer(String path) {
        // Stays null if connecting, the 5-second connect or read timeout, or reading throws,
        // because every exception is caught below.
        byte[] data = null;
        try {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(5 * 1000);

            String referer = MyApp.mReferer;
            // A Referer header is sent only for paths containing "http" and a non-empty
            // MyApp.mReferer.
            if (referer != null && path.contains("http")) {
                if (referer.length() > 0) {
                    conn.setRequestProperty("Referer", referer);
                } else {
                    conn.setRequestProperty("Referer", null);
                }
            } else {
                conn.setRequestProperty("Referer", null);
            }

            InputStream inStream = conn.getInputStream();
            // 把流中的数据转换成字节数组
            data = readInputStream(inStream);
            inStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;

    }

    /**
     * Reads in 1 KB chunks until end of stream. On an IOException it returns whatever bytes were
     * read so far. The stream is left open for the caller to close.
     */
    public static byte[] readInputStream(InputStream inStream) {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        int len;
        try {
            byte[] buffer = new byte[1024];
            // 把数据读入buffer中
            while ((len = inStream.read(buffer)) != -1) {
                // data中写入数据 从偏移量写入的个数
                outStream.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] data = outStream.toByteArray();// 转换为字节数组
        return data;
    }

    public static Bitmap getAssetsBitmap(String name) {
        try {
            Context context = MyApp.getContext();
            // Asset Manager管理apk中的assets目录下资源文件。
            AssetManager assetManager = context.getAssets();
            // 通过管理器打开文件
            try (InputStream inputStream = assetManager.open(name)) {
                // 读取为Bitmap
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

                return bitmap;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void saveBitmap(Bitmap bmp, File file) {

        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 is ignored by the encoder.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * 左右翻转
     *
     * @param a
     * @return
     */
    public static Bitmap flipBitmap(Bitmap a) {
        int w = a.getWidth();
        int h = a.getHeight();
        Matrix m = new Matrix();

        Matrix m_mirror = new Matrix();
        // The -1 in the x-scale slot mirrors horizontally. createBitmap then shifts the
        // transformed result back to positive coordinates, and filter=true smooths the sampling.
        m_mirror.setValues(new float[]{-1, 0, 0, 0, 1, 0, 0, 0, 1});
        m.postConcat(m_mirror);// 镜像水平翻转

        Bitmap after = Bitmap.createBitmap(a, 0, 0, w, h, m, true);

        return after;
    }

    public static Bitmap captureView(View view) {
        // UNSPECIFIED specs let the view take its own desired size, and laying it out at the
        // origin gives the drawing cache those dimensions. The returned bitmap is the view's own
        // cache, not a separate copy made here.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();

        if (bitmap == null) {
            ToastUtils.showToast(R.string.create_bitmap_fail);
            return null;
        }

        return bitmap;
    }

    /**
     * 获取本地图片宽高的数组  0宽  1高
     *
     * @param path
     * @return
     */
    public static int[] getBitmapSize(String path) {
        // An empty path returns {0, 0}. Otherwise only the header is read, and BitmapFactory sets
        // both sizes to -1 when the file cannot be decoded.
        int[] widthHeight = new int[2];
        if (TextUtils.isEmpty(path)) {
            return widthHeight;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        widthHeight[0] = options.outWidth;
        widthHeight[1] = options.outHeight;
        return widthHeight;
    }

    public static Bitmap loadBitmap(ACache aCache, String path) {
        // The cache is keyed by file path. On a miss, the file is decoded against a square of
        // screen width by screen width and stored for the next call.
        Bitmap bitmap = aCache.getAsBitmap(path);
        if (bitmap == null) {
            bitmap = BitmapUtils.compress(path, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth());
            aCache.put(path, bitmap);
        }
        return bitmap;
    }

    /**
     * Worked example with a 4000x3000 image and a 1080x1080 target: the loop halves to 2000x1500
     * and settles on inSampleSize 2. The ceiling ratios are then ceil(3000/1080)=3 and
     * ceil(4000/1080)=4, so the larger value, 4, is used. The decoder rounds this down to a power
     * of two and returns about 1000x750. Images no larger than the target keep inSampleSize 1 and
     * decode at full size.
     */
    private static Bitmap compress(String srcPath, float standardWidth, float standardHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, opts);
        //Returns null, sizes are in the options variable
        int height = opts.outHeight;
        int width = opts.outWidth;
        int inSampleSize = 1;
        if (height > standardHeight || width > standardWidth) {
            int heightRatio = height / 2;
            int widthRatio = width / 2;
            // 取宽和高中最大的比率作为inSampleSize 的值，保证最终图片的宽度和高度一定都会大于目标的宽度和高度
            while ((heightRatio / inSampleSize) > standardHeight && (widthRatio / inSampleSize) > standardWidth) {
                inSampleSize *= 2;
            }
        }
        opts.inSampleSize = inSampleSize;
        float hh = standardHeight;
        float ww = standardWidth;
        opts.inJustDecodeBounds = false; // 注意这里，一定要设置为false，因为上面我们将其设置为true来获取图片尺寸了
        // outHeight and outWidth still hold the bounds read above, and dividing by a float keeps
        // the fraction so that ceil rounds up.
        int heightScale = (int) Math.ceil(opts.outHeight / hh);
        int widthScale = (int) Math.ceil(opts.outWidth / ww);
        // 取较大的缩放比
        if (heightScale > 1 || widthScale > 1) {
            if (heightScale > widthScale) {
                opts.inSampleSize = heightScale;
            } else {
                opts.inSampleSize = widthScale;
            }
        }
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(srcPath, opts);
    }



    public static void saveBitmap(Bitmap bmp, String path) {
        saveBitmap(bmp, new File(path));
    }

    public interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }

    /**
     * Downloads the image (with the Referer) on a worker thread and hands the decoded bitmap,
     * or null on failure, to the callback on that thread.
     */
    public static void loadBitmap(Context context, String url, BitmapCallback callback) {
        // The Context argument is not used. Bytes2Bitmap receives null when the download fails, so
        // the callback gets null then.
        TaskExecutor.execute(() -> callback.onBitmap(Bytes2Bitmap(getHttpByteRefer(url))));
    }

    /**
     * 手帐本封面：本地文件（自定义或已下载的封面）或 assets 中的内置封面，按屏幕宽度采样解码
     */
    public static Bitmap decodeBitmap(String bookCoverUri) {
        if (TextUtils.isEmpty(bookCoverUri)) {
            return null;
        }
        // An existing local file takes precedence. Anything else is treated as a path inside
        // assets and gives null if no such asset exists.
        if (new File(bookCoverUri).exists()) {
            return compress(bookCoverUri, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth());
        }
        return getAssetsBitmap(bookCoverUri);
    }

    /**
     * Background of the book-name label on a cover. The app bundles one label image, used for
     * every preset cover.
     */
    public static int getCoverLabelResId(String bookCoverUri) {
        return R.mipmap.ic_diary_book_name_bg1;
    }

    /**
     * 染色bitmap
     * @param sourceBitmap
     * @param tintColor
     * @return
     */
    public static Bitmap tintBitmap(Bitmap sourceBitmap, int tintColor) {
        if (sourceBitmap == null) return null;
        // The copy has the same size and config. SRC_IN keeps only the source's alpha, so every
        // opaque pixel becomes tintColor while the shape and transparency are preserved.
        Bitmap tintedBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
                sourceBitmap.getHeight(), sourceBitmap.getConfig());
        Canvas canvas = new Canvas(tintedBitmap);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);
        return tintedBitmap;
    }

    public static Drawable tintDrawable(Drawable drawable, int colors) {

        // The tint is applied to the drawable that wrap returns, so callers must use the returned
        // object rather than the argument.
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);

        DrawableCompat.setTint(wrappedDrawable, colors);

        return wrappedDrawable;
    }

}
