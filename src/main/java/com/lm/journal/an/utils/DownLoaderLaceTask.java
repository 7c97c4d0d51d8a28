/*
 * Downloads a zip on an AsyncTask and hands a successful download to FileImportTask through
 * TaskExecutor. The constructor picks the save name, falling back to the URL's last path segment,
 * and fixes the target file. Download and copy then run on the background thread while
 * ProgressReportingOutputStream publishes a running byte total for onProgressUpdate. onPostExecute
 * sends a positive count to the import and anything else to onError. A file already on disk with
 * the reported length is neither fetched nor imported again.
 */
package com.lm.journal.an.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.utils.DownLoaderFileTask.OnDownloadCompleteListener;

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
import app.util.FileImportTask;
import app.util.FileUtils;
import app.util.TaskExecutor;

/**
 * function 通用的url下载工具：
 * 用于下载Lace
 * 1. 在后台开启线程，下载文件
 * 2. 提供进度条和监听
 */
public class DownLoaderLaceTask extends AsyncTask<Void, Integer, Long> {
    /**
     * Downloads a zip into the download path, then unzips it there with FileImportTask, passing
     * the listener along.
     */
    private final String TAG = "DownLoaderFileTask";
    /**
     * Handed to FileImportTask on success; onDestroy clears only this field, not the reference
     * already passed on.
     */
    private OnDownloadCompleteListener mOnDownloadCompleteListener;
    private URL mUrl;
    private ProgressReportingOutputStream mOutputStream;
    private int mProgress = 0;

    private Context mContext;
    private String url;//待下载的文件URL
    private String mSavePath;
    private String mZipName;
    private File mFile;

    public DownLoaderLaceTask(String url, Context context, String saveName) {
        this.mContext = context;
        this.url = url;
        this.mSavePath = FileUtils.getDownloadDir();
        try {
            String httpUrl = CommonUtils.encode(url);
            // The encoded forms of : / ? = & and % go back to their literal characters and spaces
            // are dropped, so the path and query stay parsable.
            httpUrl = httpUrl.replaceAll("%3A", ":").replaceAll("%2F", "/").replaceAll("%3F", "?").replaceAll("%3D", "=").replaceAll("%26", "&").replaceAll("%25", "%").replaceAll(" ", "");
            mUrl = new URL(httpUrl);
            this.mZipName = saveName;
            if (TextUtils.isEmpty(mZipName)) {
                // getFile includes the query, so ".../res/a.zip?v=2" gives "a.zip?v=2", while
                // ".../res/a.zip" gives "a.zip".
                this.mZipName = new File(mUrl.getFile()).getName();
            }
            File fileParent = new File(mSavePath);
            if (!fileParent.exists()) {
                fileParent.mkdirs();
            }
            mFile = new File(mSavePath, mZipName);//下载任务的真实文件
        } catch (MalformedURLException e1) {
            // On a malformed URL, mUrl, mZipName and mFile stay null, and an executed task ends in
            // onError because download returns 0.
            e1.printStackTrace();
        }
    }

    public DownLoaderLaceTask(String url, Context context) {
       this(url,context,"");
    }

    public void setOnDownloadCompleteListener(OnDownloadCompleteListener onDownloadCompleteListener) {
        mOnDownloadCompleteListener = onDownloadCompleteListener;
    }

    @Override
    protected void onPreExecute() {
        if (isCancelled()) {
            return;
        }

        if (mOnDownloadCompleteListener != null) {
            mOnDownloadCompleteListener.onStart();
        }
    }

    @Override
    protected Long doInBackground(Void... params) {
        if (isCancelled()) {
            return null;
        }
        return download();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (isCancelled()) {
            return;
        }
        if (mOnDownloadCompleteListener != null) {
            // Only values[0] is used; the first publish sends 0 and later ones send the running
            // byte total.
            mOnDownloadCompleteListener.setProgress(values[0]);
        }
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Long size) {
        if (isCancelled()) {
            return;
        }
        if (size > 0) {
            /**<---------------------解压下载的zip文件--------------------------------------------->*/
            TaskExecutor.executeAlone(new FileImportTask(mSavePath + mZipName, mSavePath, mContext, true, mOnDownloadCompleteListener));
        } else {
            // Reached for 0 (short or failed download) or -1 (copy error when the length was
            // unknown).
            if (mOnDownloadCompleteListener != null) {
                mOnDownloadCompleteListener.onError();
            }
        }
    }

    /**
     * 实际的下载动作
     */
    private long download() {
        URLConnection connection;
        int bytesCopied = 0;

        try {
            connection = mUrl.openConnection();
            connection.setRequestProperty("Referer", MyApp.mReferer);//反防盗链
            int length = connection.getContentLength();
            if (mOnDownloadCompleteListener != null) {
                // Runs on the background thread and receives -1 when the server sends no length.
                mOnDownloadCompleteListener.setMaxProgress(length);
            }

            // An exact size match counts as done; length -1 never matches, because a file's length
            // is never negative.
            if (mFile.exists() && length == mFile.length()) {
                Log.d(TAG, "file " + mFile.getName() + " already exits!!");
                if (mOnDownloadCompleteListener != null) {
                    // Posted from the background thread to the UI thread, unless onDestroy dropped
                    // the listener meanwhile; it skips extraction.
                    MyApp.post(() -> {
                        if (mOnDownloadCompleteListener != null) {
                            mOnDownloadCompleteListener.onComplete();
                        }
                    });
                }
                // Cancelling stops onPostExecute, so neither the import nor onError runs in this
                // case.
                cancel(true);
                return length;
            }
            // An exception while opening the file or the connection stream skips to the catch, and
            // 0 is returned.
            mOutputStream = new ProgressReportingOutputStream(mFile);
            publishProgress(0, length);
            bytesCopied = copy(connection.getInputStream(), mOutputStream);

            // A mismatch is logged and reported as a failure.
            if (bytesCopied != length && length != -1) {
                Log.e(TAG, "Download incomplete bytesCopied=" + bytesCopied + ", length" + length);
                // For example, length 1000 with 600 bytes copied returns 0; with length -1 any
                // count, even -1, is kept.
                bytesCopied = 0;
            }
            mOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytesCopied;
    }


    private int copy(InputStream input, OutputStream output) {
        // 8192 bytes (1024 << 3) for reads and for both buffers.
        byte[] buffer = new byte[1024 << 3];  // buffer size used for reading and writing
        BufferedInputStream bufferedInput = new BufferedInputStream(input, 1024 << 3);
        BufferedOutputStream bufferedOutput = new BufferedOutputStream(output, 1024 << 3);
        int count = 0, n;
        try {
            while ((n = bufferedInput.read(buffer, 0, 1024 << 3)) != -1) {
                // BufferedOutputStream hands the progress stream at most 8 KB per write, so
                // progress moves in blocks.
                bufferedOutput.write(buffer, 0, n);
                count += n;
            }
            bufferedOutput.flush();
        } catch (IOException e) {
            e.printStackTrace();
            count = -1;
        } finally {
            try {
                // Each close also closes the wrapped stream and has its own try, so both closes
                // are attempted.
                bufferedOutput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                bufferedInput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return count;
    }


    // 自定义的FileOutputStream
    private final class ProgressReportingOutputStream extends FileOutputStream {

        public ProgressReportingOutputStream(File file)
                throws FileNotFoundException {
            super(file);
        }

        @Override
        public void write(byte[] buffer, int byteOffset, int byteCount)
                throws IOException {
            super.write(buffer, byteOffset, byteCount);
            mProgress += byteCount;//输出流的输出数据块大小
            publishProgress(mProgress);
        }
    }

    /**
     * The task, and any import already started, keep running; this task's later callbacks become
     * no-ops.
     */
    public void onDestroy() {
        mOnDownloadCompleteListener = null;
    }
}
