/*
 * Downloads a URL to a file name chosen by the caller, on an AsyncTask worker, and reports to an
 * optional DownloadListener. Either constructor fixes targetFile, in the default download
 * directory or a given one, and creates that directory. downloadFile sends the total length via
 * onTotalLength and returns early when a file of that length already exists. Otherwise it streams
 * the body through copyStream into a ProgressOutputStream that publishes the cumulative byte
 * count. Each callback is null-checked, so clearListener can detach the caller at any point;
 * onPostExecute maps a positive result to onComplete and anything else to onFailure.
 */
package app.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lm.journal.an.MyApp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloadTask extends AsyncTask<Void, Integer, Long> {

    public final String TAG = "DownLoaderFileTask";

    public URL url;

    public String saveDir;

    public String sourceUrl;

    public String fileName;

    public File targetFile;

    public ProgressOutputStream outputStream;

    /**
     * Optional; each use is null-checked because clearListener may drop it while the download goes
     * on.
     */
    public DownloadListener listener;

    /**
     * Cumulative bytes written by ProgressOutputStream, never reset.
     */
    public int downloadedBytes = 0;

    public FileDownloadTask(String sourceUrl, Context context, String fileName) {
        // sourceUrl is assigned only when context is non-null.
        if (context != null) {
            this.sourceUrl = sourceUrl;
        }
        saveDir = FileUtils.getDownloadDir();
        try {
            // Unlike DownloadTask, the URL is used as given with no re-encoding, and the file name
            // comes from the caller rather than from the URL path.
            url = new URL(sourceUrl);
            this.fileName = fileName;
            File file = new File(saveDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            targetFile = new File(saveDir, fileName);
        } catch (MalformedURLException e) {
            // On a malformed URL, url and targetFile stay null; downloadFile then catches the
            // resulting exception and returns 0, which ends in onFailure.
            e.printStackTrace();
        }
    }

    private int copyStream(InputStream input, OutputStream output) {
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
            // A copy error gives -1, so onPostExecute reports onFailure.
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
            // -1 when the server sends no length; it goes to onTotalLength unchanged.
            int contentLength = conn.getContentLength();
            if (listener != null) {
                listener.onTotalLength(contentLength);
            }
            long bytesCopied;
            // This branch runs on the worker thread, so onComplete is posted to the main thread.
            // cancel(true) makes AsyncTask skip onPostExecute, which keeps onComplete from being
            // sent a second time.
            if (targetFile.exists() && contentLength == targetFile.length()) {
                Log.d(TAG, "file " + targetFile.getName() + " already exits!!");
                if (listener != null) {
                    MyApp.post(() -> {
                        // Checked again inside the runnable, since clearListener may run between
                        // posting and execution.
                        if (listener != null) {
                            listener.onComplete();
                        }
                    });
                }
                cancel(true);
                bytesCopied = contentLength;
                result = bytesCopied;
                return result;
            }
            outputStream = new ProgressOutputStream((targetFile));
            // Publishes 0 first so onProgress starts from zero; onProgressUpdate ignores the
            // second value.
            publishProgress(0, contentLength);

            bytesCopied = copyStream(conn.getInputStream(), outputStream);
            // A length mismatch is logged and counts as a failed download.
            if (bytesCopied != contentLength && contentLength != -1) {
                Log.e(TAG, "Download incomplete bytesCopied=" + bytesCopied
                        + ", length" + contentLength);
                bytesCopied = 0;
            }
            result = bytesCopied;
            // copyStream has already closed this stream, so this second close has no further
            // effect.
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            // After any exception only a zero-length file is deleted; a partial file stays on
            // disk. The result stays 0, so onPostExecute reports onFailure.
            if (targetFile.exists() && targetFile.length() <= 0) {
                boolean status = targetFile.delete();
                Log.e(TAG, "download file length <= 0,delete status = " + status);
            }
        }
        return result;
    }

    @Override
    public Long doInBackground(Void... voids) {
        // A task cancelled before it starts returns null, and AsyncTask then skips onPostExecute.
        if (isCancelled()) {
            return null;
        }
        long result = downloadFile();
        return result;
    }

    /**
     * Detaches the caller; the transfer itself continues and later events are dropped.
     */
    public void clearListener() {
        listener = null;
    }

    @Override
    public void onPostExecute(Long result) {
        if (isCancelled()) {
            return;
        }
        // A result of zero or less, from a failed copy or an exception, is reported as onFailure.
        if (result > 0) {
            if (listener!= null) {
                listener.onComplete();
            }
        } else {
            if (listener!= null) {
                listener.onFailure();
            }
        }
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPreExecute() {
        if (isCancelled()) {
            return;
        }
        if (listener!= null) {
            listener.onStart();
        }
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        if (isCancelled()) {
            return;
        }
        if (listener != null) {
            // values[0] is the running byte total, e.g. 0, then 8192, then 16384 for a body
            // written in full 8 KiB blocks.
            listener.onProgress(values[0]);
        }
        super.onProgressUpdate(values);
    }

    /**
     * Like the first constructor but saves into the given directory; saveDir, like sourceUrl, is
     * set only when context is non-null.
     */
    public FileDownloadTask(String sourceUrl, Context context, String fileName, String saveDir) {
        if (context != null) {
            this.sourceUrl = sourceUrl;
            this.saveDir = saveDir;
        }
        try {
            url = new URL(sourceUrl);
            this.fileName = fileName;
            File file = new File(this.saveDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            targetFile = new File(this.saveDir, fileName);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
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
            FileDownloadTask.this.publishProgress(downloadedBytes);
        }
    }

    /**
     * onStart, onProgress and onFailure arrive on the main thread through AsyncTask, and
     * onComplete arrives through AsyncTask or MyApp.post; onTotalLength is called straight from
     * doInBackground, so it runs on the worker thread.
     */
    public interface DownloadListener{

        void onStart();

        void onProgress(int size);

        void onComplete();

        void onFailure();

        void onTotalLength(int totalLength);
    }

}
