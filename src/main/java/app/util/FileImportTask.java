package app.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.listener.ProgressCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Imports a downloaded resource file on a background thread. A zip archive (a brush, for example)
 * is unpacked into outputDir; any other file (a picture, a font) is already in place and only
 * checked. The listener then gets onComplete, or onCancel when the import failed; both
 * run on the main thread.
 */
public class FileImportTask extends AsyncTask<Void, Integer, Boolean> {

    public final String TAG = "FileImportTask";

    public File inputFile;
    public File outputDir;
    public Context context;
    /**
     * true overwrites files already in outputDir; false keeps them.
     */
    public boolean replaceAll;
    public ProgressCallback listener;

    public FileImportTask(String inputPath, String outputDir, Context context, boolean replaceAll, ProgressCallback listener) {
        this.inputFile = new File(inputPath);
        this.outputDir = new File(outputDir);
        this.context = context;
        this.replaceAll = replaceAll;
        this.listener = listener;
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        if (!inputFile.exists() || inputFile.length() == 0) {
            Log.e(TAG, "missing or empty file " + inputFile.getPath());
            return false;
        }
        try {
            if (!isZip(inputFile)) {
                return true;
            }
            unzip();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        if (isCancelled()) {
            return;
        }
        if (result) {
            listener.onComplete();
        } else {
            listener.onCancel();
        }
    }

    /**
     * A zip archive starts with the local file header signature "PK\3\4".
     */
    private static boolean isZip(File file) throws IOException {
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(file)) {
            if (in.read(head) != 4) {
                return false;
            }
        }
        return head[0] == 0x50 && head[1] == 0x4B && head[2] == 0x03 && head[3] == 0x04;
    }

    private void unzip() throws IOException {
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
        String basePath = outputDir.getCanonicalPath() + File.separator;
        try (ZipFile zip = new ZipFile(inputFile)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(outputDir, entry.getName());
                // Entries that would land outside outputDir (names with "..") are skipped.
                if (!target.getCanonicalPath().startsWith(basePath)) {
                    Log.e(TAG, "skip entry outside the output dir: " + entry.getName());
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                if (target.exists() && !replaceAll) {
                    continue;
                }
                try (InputStream in = zip.getInputStream(entry);
                     OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8 * 1024];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
