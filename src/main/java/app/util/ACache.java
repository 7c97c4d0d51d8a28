/*
 * Caches bitmaps in two layers: a process-wide LruCache sized in bytes, and PNG files under the
 * app cache directory, each file named by the key's hash code. getAsBitmap checks memory first,
 * then decodes the file, promotes the bitmap into memory and touches the file's modification time.
 * put writes both layers and then calls trim, which uses those modification times to delete the
 * least recently used files. The get(Context) instance is shared, while get with limits builds a
 * separate one on each call.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Bitmap cache: a memory LRU in front of PNG files in <cache dir>/ACache. The disk part is kept
 * under maxSize bytes and maxCount files by deleting the oldest files.
 */
public class ACache {

    public static final long DEFAULT_MAX_SIZE = 50 * 1024 * 1024L;
    public static final int DEFAULT_MAX_COUNT = Integer.MAX_VALUE;

    public static ACache instance;

    public final File cacheDir;
    public final long maxSize;
    public final int maxCount;
    public final LruCache<String, Bitmap> memoryCache;

    public static synchronized ACache get(Context context) {
        if (instance == null) {
            instance = new ACache(context, DEFAULT_MAX_SIZE, DEFAULT_MAX_COUNT);
        }
        return instance;
    }

    public static ACache get(Context context, long maxSize, int maxCount) {
        return new ACache(context, maxSize, maxCount);
    }

    public ACache(Context context, long maxSize, int maxCount) {
        this.cacheDir = new File(context.getCacheDir(), "ACache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        this.maxSize = maxSize;
        this.maxCount = maxCount;
        // One eighth of the heap limit, in bytes to match sizeOf; a 256 MB heap gives a 32 MB
        // memory budget.
        int memory = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
        this.memoryCache = new LruCache<String, Bitmap>(memory) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public File fileOf(String key) {
        // Keys with equal hash codes map to the same file.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    public Bitmap getAsBitmap(String key) {
        Bitmap bitmap = memoryCache.get(key);
        if (bitmap != null) {
            return bitmap;
        }
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap != null) {
            memoryCache.put(key, bitmap);
            // Refreshing the time makes a disk hit count as a recent use for trim.
            file.setLastModified(System.currentTimeMillis());
        }
        return bitmap;
    }

    public void put(String key, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        memoryCache.put(key, bitmap);
        File file = fileOf(key);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtils.close(out);
        }
        // Runs after each write so the new file counts toward both limits.
        trim();
    }

    /**
     * Deletes the least recently used files until both limits hold.
     */
    public void trim() {
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        // When both limits already hold there is nothing to delete, and the sort is skipped.
        if (total <= maxSize && files.length <= maxCount) {
            return;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        int count = files.length;
        for (File f : files) {
            // Example: with maxSize 50 MB, a 60 MB total and a 12 MB oldest file, deleting that
            // file leaves 48 MB and the loop stops.
            if (total <= maxSize && count <= maxCount) {
                break;
            }
            total -= f.length();
            count--;
            f.delete();
        }
    }
}
