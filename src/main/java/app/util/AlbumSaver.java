package app.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.lm.journal.an.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 保存图片到系统相册。Pictures are put under Pictures/<appName>/ of the shared storage, through
 * MediaStore on Android 10 and later, and as a file plus a media scan before that (which needs the
 * storage permission the callers ask for).
 */
public class AlbumSaver {

    /**
     * Saves the bitmap as a PNG named fileName into the album folder appName.
     */
    public static void saveToAlbum(Context context, Bitmap bitmap, String appName, String fileName) {
        insertToAlbum(context, bitmap, appName, fileName, "image/png");
    }

    /**
     * Writes the bitmap to dir + name in the format of mimeType ("image/png", "image/jpeg" or
     * "image/webp"), and puts the same picture into the app's album folder. dir must end with a
     * separator, as FileUtils.getDiaryPictureDir does.
     */
    public static void saveWithMimeType(Activity activity, Bitmap bitmap, String dir, String name, String mimeType) {
        File file = new File(dir + name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(getFormat(mimeType), 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        insertToAlbum(activity, bitmap, activity.getString(R.string.app_name), name, mimeType);
    }

    private static void insertToAlbum(Context context, Bitmap bitmap, String appName, String fileName, String mimeType) {
        Bitmap.CompressFormat format = getFormat(mimeType);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + appName);
            // Hidden from other apps until the bytes are written.
            values.put(MediaStore.Images.Media.IS_PENDING, 1);
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                Logger.logError("AlbumSaver insert failed: " + fileName);
                return;
            }
            try (OutputStream out = resolver.openOutputStream(uri)) {
                bitmap.compress(format, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
                resolver.delete(uri, null, null);
                return;
            }
            values.clear();
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            resolver.update(uri, values, null, null);
        } else {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), appName);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, fileName);
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(format, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // 通知相册刷新
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{mimeType}, null);
        }
    }

    private static Bitmap.CompressFormat getFormat(String mimeType) {
        if ("image/jpeg".equals(mimeType) || "image/jpg".equals(mimeType)) {
            return Bitmap.CompressFormat.JPEG;
        } else if ("image/webp".equals(mimeType)) {
            return Bitmap.CompressFormat.WEBP;
        }
        return Bitmap.CompressFormat.PNG;
    }
}
