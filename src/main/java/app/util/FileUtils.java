/*
 * Resolves the app's data and cache directories, creating them on demand, and offers helpers for
 * deleting trees, copying, moving, writing text, reading image bounds and URI paths, plus size
 * formatting. Directory getters build on getDataDir, which prefers external app-private storage.
 * I/O errors are printed and swallowed rather than thrown, so callers learn of failure through
 * existence or length checks.
 */
package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lm.journal.an.MyApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;

/**
 * App directories on the external files area and file helpers.
 * getDownloadDir/getDiaryPictureDir end with "/", the other directories do not.
 */
public class FileUtils {

    /**
     * 应用数据根目录（外部私有目录），没有外部存储时用内部目录
     */
    public static String getDataDir() {
        Context context = MyApp.getContext();
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, hence the internal
        // fallback.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    public static String makeDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Returns the path it was given whether or not mkdirs succeeded.
        return path;
    }

    /**
     * 手帐目录，每篇手帐一个子目录（diaryId 或 singleId）
     */
    public static String getDiaryDir() {
        return makeDir(getDataDir() + "/diary");
    }

    /**
     * 下载的素材（背景、字体、花边、贴纸等），以资源 sign 作为文件名
     */
    public static String getDownloadDir() {
        // The trailing "/" lets callers append a sign directly, as deleteDownloadFile does.
        return makeDir(getDataDir() + "/download") + "/";
    }

    public static String getDiaryPictureDir() {
        return makeDir(getDataDir() + "/picture") + "/";
    }

    public static String getCutoutDir() {
        return makeDir(getDataDir() + "/cutout");
    }

    public static String getCacheDir() {
        Context context = MyApp.getContext();
        File dir = context.getExternalCacheDir();
        // Same fallback as getDataDir when no external cache exists.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * True when the path is an existing file with at least one byte.
     */
    public static boolean isFileNonEmpty(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.isFile() && file.length() > 0;
    }

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        deleteFile(new File(path));
    }

    public static void deleteFile(File file) {
        // Children go first because File.delete fails on a directory that is not empty.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }

    /**
     * 删除下载目录中的素材文件
     */
    public static void deleteDownloadFile(String sign) {
        if (TextUtils.isEmpty(sign)) {
            return;
        }
        deleteFile(getDownloadDir() + sign);
    }

    public static void deleteDirectoryAsync(String path) {
        // Runs on TaskExecutor so deep trees do not block the caller; the call returns before
        // deletion finishes.
        TaskExecutor.execute(() -> deleteFile(path));
    }

    public static void copyFile(File from, File to) {
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            // Copies in 8 KB chunks, so a large file is never held in memory at once.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Copies the directory tree of from into to (created when missing).
     */
    public static void copyDirectory(File from, File to) {
        if (!to.exists()) {
            to.mkdirs();
        }
        File[] children = from.listFiles();
        // listFiles gives null when from is not a readable directory, and nothing is copied then.
        if (children == null) {
            return;
        }
        for (File child : children) {
            File target = new File(to, child.getName());
            if (child.isDirectory()) {
                copyDirectory(child, target);
            } else {
                copyFile(child, target);
            }
        }
    }

    /**
     * Renames when possible, otherwise copies and deletes the source.
     */
    public static void moveFile(File from, File to) {
        if (!from.exists()) {
            return;
        }
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // renameTo fails across filesystems, for example between internal and external storage,
        // and the copy path covers that case.
        if (!from.renameTo(to)) {
            copyFile(from, to);
            // The source is deleted only when the copy reached the same length, so a failed copy
            // keeps the original.
            if (to.isFile() && to.length() == from.length()) {
                from.delete();
            }
        }
    }

    public static void moveFile(File from, String to) {
        moveFile(from, new File(to));
    }

    public static void writeText(File file, String text) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
            // Null text writes an empty file rather than throwing.
            writer.write(text == null ? "" : text);
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(writer);
        }
    }

    /**
     * 图片宽高 [0]宽 [1]高，只解码边界
     */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no pixel memory is allocated; if decoding fails, both sizes
        // come back as -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * "a/b.jpeg" -> "a/b". A name without an extension is returned as it is.
     */
    public static String removeExtension(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        int dot = name.lastIndexOf('.');
        int slash = name.lastIndexOf('/');
        // Comparing with the last slash ignores dots in directory names: "a.b/c" has its dot at 1
        // and its slash at 3, so it is returned unchanged.
        if (dot > slash) {
            return name.substring(0, dot);
        }
        return name;
    }

    /**
     * File path of a picked content or file uri; null when the provider has no file path.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            // file uris carry the path directly; content uris are looked up in the DATA column.
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // getColumnIndex returns -1 when the provider lacks the column, and path then
                // stays null.
                if (index >= 0) {
                    path = cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Swallows close errors so that finally blocks can close several streams in a row.
     */
    public static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 文件大小格式化（B/KB/MB/GB）
     */
    public static class FileSizeFormatter {

        public static String formatSize(long size) {
            return formatSizeWithPattern(size, "#.00");
        }

        /**
         * pattern is a DecimalFormat pattern, e.g. "#.0" gives "1.5MB".
         */
        public static String formatSizeWithPattern(long size, String pattern) {
            DecimalFormat format = new DecimalFormat(pattern);
            // Sizes under 1 KB are shown as whole bytes. Larger sizes go through the pattern: 1536
            // with "#.00" gives "1.50KB", and 1610612736 gives "1.50GB".
            if (size < 1024) {
                return size + "B";
            } else if (size < 1024L * 1024) {
                return format.format(size / 1024.0) + "KB";
            } else if (size < 1024L * 1024 * 1024) {
                return format.format(size / (1024.0 * 1024)) + "MB";
            } else {
                return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
            }
        }
    }
}
