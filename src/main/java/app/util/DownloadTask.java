/*
 * Downloads one URL into the app's download directory on an AsyncTask worker, then hands the saved
 * file to FileImportTask for import. The constructor works out the target file from the URL path,
 * and setSaveDir can move it. setListener must run before execute, because the lifecycle methods
 * call the ProgressCallback without a null check. downloadFile reads the length header and skips
 * the transfer when a file of that length already exists. Otherwise it streams the body through
 * copyStream into a ProgressOutputStream, whose writes publish the running byte count.
 * onPostExecute imports on a positive result and otherwise reports onCancel with a toast.
 */
package app.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.listener.ProgressCallback;
import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class DownloadTask extends AsyncTask<Void, Integer, Long> {

    public final String TAG = "DownLoaderTask";

    public URL url;

    public String saveDir;

    public String sourceUrl;

    public String fileName;

    public File targetFile;

    public ProgressOutputStream outputStream;

    public ProgressCallback listener;
    public Context context;

    /**
     * Running total of bytes written by ProgressOutputStream; it is never reset, so one task
     * instance covers a single download.
     */
    public int downloadedBytes = 0;

    /**
     * Value of the Content-Length header, or -1 when the server sends none.
     */
    public int contentLength;

    public DownloadTask(Context context, String sourceUrl) {
        saveDir = FileUtils.getDownloadDir();
        this.context = context;
        try {
            // The whole URL is percent-encoded, then ":", "/", "?", "=", "&" and "%" are turned
            // back so separators and existing escapes survive while other characters stay encoded.
            sourceUrl = AppUtils.urlEncode(sourceUrl)
                    .replaceAll("%3A", ":")
                    .replaceAll("%2F", "/")
                    .replaceAll("%3F", "?")
                    .replaceAll("%3D", "=")
                    .replaceAll("%26", "&")
                    .replaceAll("%25", "%");
            url = new URL(sourceUrl);
            File file = new File(url.getFile());
            fileName = file.getName();
            file = new File(saveDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            targetFile = new File(saveDir, fileName);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies until end of stream and returns the bytes copied. An IOException is logged and
     * -1 is returned. Both streams are closed in every case.
     */
    private int copyStream(InputStream input, OutputStream output) {
        // ProgressOutputStream sits under the BufferedOutputStream, so progress is published per
        // buffered block of up to 8 KiB, not per read.
        final int BUFFER_SIZE = 8 * 1024;
        byte[] buffer = new byte[BUFFER_SIZE];

        BufferedInputStream in = new BufferedInputStream(input, BUFFER_SIZE);
        BufferedOutputStream out = new BufferedOutputStream(output, BUFFER_SIZE);
        int count = 0, n = 0;
        try {
            while ((n = in.read(buffer, 0, BUFFER_SIZE)) != -1) {
                out.write(buffer, 0, n);
                count += n;
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            count = -1;
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    private long downloadFile() {
        long result = 0;
        try {
            URLConnection conn = url.openConnection();
            conn.setRequestProperty("Referer", MyApp.mReferer);
            contentLength = conn.getContentLength();
            // The total length reaches the callback through onProgress before any bytes move, and
            // it may be -1.
            listener.onProgress(contentLength);
            long bytesCopied;
            // Example: a header of 2048 and an existing 2048-byte file return 2048 without reading
            // the body, so onPostExecute imports the file already on disk.
            if (targetFile.exists() && contentLength == targetFile.length()) {
                Log.d(TAG, "file " + targetFile.getName() + " already exits!!");
                bytesCopied = contentLength;
                result = bytesCopied;
                if (conn instanceof HttpURLConnection) {
                    ((HttpURLConnection) conn).disconnect();
                }
                return result;
            }
            InputStream input = conn.getInputStream();
            outputStream = new ProgressOutputStream((targetFile));
            // Publishes 0 first so onStep starts from zero; onProgressUpdate ignores the second
            // value.
            publishProgress(0, contentLength);
            bytesCopied = copyStream(input, outputStream);
            // A length mismatch is logged and counts as a failed download.
            if (bytesCopied != contentLength && contentLength != -1) {
                Log.e(TAG, "Download incomplete bytesCopied=" + bytesCopied
                        + ", length" + contentLength);
                bytesCopied = 0;
            }
            // With an unknown length (-1) no check runs, but a copy of 0 bytes or a copy error
            // (-1) still gives a result of 0 or less and so fails.
            result = bytesCopied;
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public Long doInBackground(Void... voids) {
        // A task cancelled before it starts returns null; AsyncTask then calls onCancelled instead
        // of onPostExecute.
        if (isCancelled()) {
            return null;
        }
        long result = downloadFile();
        return result;
    }


    @Override
    public void onPostExecute(Long result) {
        if (isCancelled()) {
            return;
        }
        if (result > 0) {
            // The import path is saveDir and fileName joined as strings, and the same listener is
            // passed on so it also follows the import.
            TaskExecutor.executeAlone(new FileImportTask(saveDir + fileName, saveDir, context, true, listener));
        } else {
            listener.onCancel();
            ToastUtils.showToast(context.getString(R.string.download_fail));
        }
    }

    public void setListener(ProgressCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onPreExecute() {
        if (isCancelled()) {
            return;
        }
        listener.onStart();
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        if (isCancelled()) {
            return;
        }
        // values[0] is the cumulative byte count from ProgressOutputStream, or 0 from the first
        // publish.
        listener.onStep(values[0]);
        super.onProgressUpdate(values);
    }

    /**
     * Must run before execute: it rebuilds targetFile from the fileName found in the constructor,
     * and onPostExecute reads saveDir for the import path.
     */
    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
        File file = new File(this.saveDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        targetFile = new File(this.saveDir, fileName);
    }

    /**
     * Adds every byte that reaches the file to downloadedBytes and publishes the total, which
     * AsyncTask delivers to onProgressUpdate on the main thread.
     */
    public final class ProgressOutputStream extends FileOutputStream {


        public ProgressOutputStream(File file) throws FileNotFoundException {
            super(file);
        }

        @Override
        public void write(byte[] buffer, int byteOffset, int byteCount) throws IOException {
            super.write(buffer, byteOffset, byteCount);
            downloadedBytes += byteCount;
            DownloadTask.this.publishProgress(downloadedBytes);
        }
    }

}
