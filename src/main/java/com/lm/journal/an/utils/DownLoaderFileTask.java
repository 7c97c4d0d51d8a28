/*
 * Downloads one URL into a named file in the download directory on an AsyncTask, and reports
 * progress and outcome to an OnDownloadCompleteListener. The constructor builds the URL and the
 * target file. Execute runs onPreExecute (onStart), then download and copy on the background
 * thread, where ProgressReportingOutputStream publishes a running byte total that onProgressUpdate
 * forwards. onPostExecute turns the returned byte count into onComplete or onError, but a file
 * already on disk with the reported length is not fetched again. onDestroy detaches the listener,
 * and each callback checks for null first.
 */
package com.lm.journal.an.utils;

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
import app.util.FileUtils;

/**
 * function 通用的文件下载器
 */
public class DownLoaderFileTask extends AsyncTask<Void, Integer, Long> {
    private final String TAG = "DownLoaderFileTask";
    private ProgressReportingOutputStream mOutputStream;
    private int mProgress = 0;
    private URL mUrl;
    private File mFile;
    private String mSavePath;
    private String mZipName;
    private String url;//待下载的文件URL
    private OnDownloadCompleteListener mOnDownloadCompleteListener;

    /**
     * @param url      下载链接
     * @param context  上下文
     * @param fileName 文件的保存名称
     */
    public DownLoaderFileTask(String url, Context context, String fileName) {
        // The url is kept only when a context is given; the context itself is not kept.
        if (context != null) {
            this.url = url;
        }
        this.mSavePath = FileUtils.getDownloadDir();
        try {
            String httpUrl = CommonUtils.encode(url);
            // The encoded forms of : / ? = & and % are turned back into those characters and
            // spaces are dropped, so the string parses with its path and query intact.
            httpUrl = httpUrl.replaceAll("%3A", ":").replaceAll("%2F", "/").replaceAll("%3F", "?").replaceAll("%3D", "=").replaceAll("%26", "&").replaceAll("%25", "%").replaceAll(" ", "");
            mUrl = new URL(httpUrl);
            this.mZipName = fileName;

            File fileParent = new File(mSavePath);
            if (!fileParent.exists()) {
                // The mkdirs result is not checked; if the directory cannot be made, opening the
                // output stream in download fails and the task ends in onError.
                fileParent.mkdirs();
            }
            mFile = new File(mSavePath, mZipName);//下载任务的真实文件
        } catch (MalformedURLException e1) {
            // On a malformed URL, mUrl and mFile stay null; executing the task anyway ends in
            // onError, because download catches the resulting exception and returns 0.
            e1.printStackTrace();
        }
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
            // Only values[0] is read: the first publishProgress(0, length) reports 0, and later
            // calls carry the running byte total.
            mOnDownloadCompleteListener.setProgress(values[0]);
        }
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Long size) {
        if (isCancelled()) {
            return;
        }
        // Zero or less means failure: 0 for a short or failed download, or -1 from copy on an I/O
        // error when the length was unknown.
        if (size > 0) {
            if (mOnDownloadCompleteListener != null) {
                mOnDownloadCompleteListener.onComplete();
            }
        } else {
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
                // getContentLength gives -1 when the server sends no length, and that value is
                // passed on as is; this call runs on the background thread.
                mOnDownloadCompleteListener.setMaxProgress(length);
            }

            // A file of exactly the reported size counts as done; with length -1 this never
            // matches, since a file's length is never negative.
            if (mFile.exists() && length == mFile.length()) {
                Log.d(TAG, "file " + mFile.getName() + " already exits!!");
                if (mOnDownloadCompleteListener != null) {
                    // Posted from the background thread, so the callback runs on the UI thread,
                    // unless onDestroy dropped the listener meanwhile.
                    MyApp.post(() -> {
                        if (mOnDownloadCompleteListener != null) {
                            mOnDownloadCompleteListener.onComplete();
                        }
                    });
                }
                cancel(true);
                return length;
            }
            // If the file or the connection stream cannot be opened, the exception skips to the
            // catch below and 0 is returned.
            mOutputStream = new ProgressReportingOutputStream(mFile);
            publishProgress(0, length);
            bytesCopied = copy(connection.getInputStream(), mOutputStream);
            // A short download is logged and ends in onError.
            if (bytesCopied != length && length != -1) {
                Log.e(TAG, "Download incomplete bytesCopied=" + bytesCopied + ", length" + length);
                // For example, length 1000 with 600 bytes copied returns 0; with length -1 the
                // copy count, even -1, is returned unchanged.
                bytesCopied = 0;
            }
            mOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytesCopied;
    }

    /**
     * 输入流：UrlConnection.getInputStream()
     * 输出流：自定义的FileOutputStream（可以更新进度条）
     */
    private int copy(InputStream input, OutputStream output) {
        // 1024 << 3 = 8192 bytes, used for the read buffer and for both stream buffers.
        byte[] buffer = new byte[1024 << 3];  // buffer size used for reading and writing
        BufferedInputStream bufferedInput = new BufferedInputStream(input, 1024 << 3);
        BufferedOutputStream bufferedOutput = new BufferedOutputStream(output, 1024 << 3);
        int count = 0, n;
        try {
            while ((n = bufferedInput.read(buffer, 0, 1024 << 3)) != -1) {
                // BufferedOutputStream forwards at most 8 KB per write, so progress is published
                // per block, not per read.
                bufferedOutput.write(buffer, 0, n);
                count += n;
            }
            bufferedOutput.flush();
        } catch (IOException e) {
            e.printStackTrace();
            count = -1;
        } finally {
            try {
                // Closing each wrapper also closes the stream it wraps, and each close sits in its
                // own try so one failure does not skip the other.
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

    /**
     * Only detaches the listener; the download keeps running and its later callbacks become
     * no-ops.
     */
    public void onDestroy() {
        mOnDownloadCompleteListener = null;
    }

    /**
     * function 带进度条的输出流
     */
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
     * Shared with DownLoaderLaceTask. Here setMaxProgress is called on the background thread,
     * while the other callbacks arrive through AsyncTask's UI-thread methods or MyApp.post.
     */
    public interface OnDownloadCompleteListener {
        /**
         * exec on pre download start
         */
        public void onStart();

        /**
         * exec on download begin
         *
         * @param max content length of the download
         */
        public void setMaxProgress(int max);

        /**
         * exec on download progress changed
         *
         * @param progress bytes written so far
         */
        public void setProgress(int progress);

        /**
         * exec on download error
         */
        public void onError();


        /**
         * exec on download end
         */
        public void onComplete();
    }
}
