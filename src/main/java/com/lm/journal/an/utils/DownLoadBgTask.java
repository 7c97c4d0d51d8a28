/*
 * Downloads one archive from a URL into a save directory on a background thread, reports progress
 * through the listener, and then hands the file to FileImportTask for extraction. The constructor
 * encodes the URL and takes the target file name from its path. setSavePath rebuilds the target
 * from that name, so it works only after construction. onPreExecute, onProgressUpdate and
 * onPostExecute call the listener without a null check, so the listener must be set before
 * execute. The download is skipped when a file already exists whose size equals the reported
 * content length.
 */
package com.lm.journal.an.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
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
import app.util.ToastUtils;
import app.util.TaskExecutor;

/**
 * 下载背景压缩文件，完成后解压
 */
public class DownLoadBgTask extends AsyncTask<Void, Integer, Long> {

    private final String TAG = "DownLoaderTask";
    private ProgressReportingOutputStream mOutputStream;
    private URL mUrl;
    private int mLength;
    private int mProgress = 0;
    private String url;
    private String mZipName;
    private File mFile;
    private OnDownloadCompleteListener mOnDownloadCompleteListener;
    private String mSavePath = FileUtils.getDownloadDir();
    private Context mContext;

    /**
     * Creates the directory if needed and points mFile at the constructor's zip name.
     * onPostExecute joins mSavePath and mZipName as plain strings, so the path should end with a
     * separator.
     */
    public void setSavePath(String mSavePath) {
        this.mSavePath = mSavePath;
        File f = new File(this.mSavePath);
        if(!f.exists()){
            f.mkdirs();
        }
        mFile = new File(this.mSavePath, mZipName);
    }

    public void setOnDownloadCompleteListener(OnDownloadCompleteListener listener) {
        this.mOnDownloadCompleteListener = listener;
    }

    public DownLoadBgTask(Context mContext, String UrlPath) {
        this.mContext = mContext;
        try {
            url = CommonUtils.encode(UrlPath);
            // Restores the ":", "/", "?", "=", "&" and "%" characters that encoding escaped, so the
            // separators and existing escapes remain valid.
            url = url.replaceAll("%3A",":").replaceAll("%2F","/").replaceAll("%3F","?").replaceAll("%3D","=").replaceAll("%26","&").replaceAll("%25","%");
            // A malformed URL is only logged and leaves mUrl, mZipName and mFile null; download
            // then returns 0 and the task reports an error.
            mUrl = new URL(url);
            // Only the last segment of the URL path is kept; for example, /res/bg/a.zip gives
            // a.zip.
            File file = new File(mUrl.getFile());
            mZipName = file.getName();
            File f = new File(mSavePath);
            if (!f.exists()) {
                f.mkdirs();
            }
            mFile = new File(mSavePath, mZipName);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {
        if (isCancelled()) {
            return;
        }
        mOnDownloadCompleteListener.onStart();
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

        // values[0] is the running byte total from ProgressReportingOutputStream, or 0 from the
        // first publish in download.
        mOnDownloadCompleteListener.setProgress(values[0]);
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Long downloadFileSize) {
        if (isCancelled()) {
            return;
        }
        // A positive byte count starts extraction. Zero or less is reported as a failure.
        if (downloadFileSize > 0) {
            FileImportTask task = new FileImportTask(mSavePath + mZipName, mSavePath, mContext, true, mOnDownloadCompleteListener);
            TaskExecutor.executeAlone(task);
        } else {
            mOnDownloadCompleteListener.onError();
            ToastUtils.showToast(mContext.getString(R.string.download_fail));
        }


    }

    private long download() {
        URLConnection connection = null;
        int bytesCopied = 0;
        try {
            connection = mUrl.openConnection();
            connection.setRequestProperty("Referer", MyApp.mReferer);
            // A length of -1 means the server sent none. An existing file then never matches the
            // size check, and the completeness check below is skipped.
            int length = connection.getContentLength();
            mLength = connection.getContentLength();
            mOnDownloadCompleteListener.setMaxProgress(length);

            // An existing file with exactly the advertised size counts as already downloaded, and
            // the stream is never read.
            if (mFile.exists() && length == mFile.length()) {
                Log.d(TAG, "file " + mFile.getName() + " already exits!!");
                return length;
            }
            InputStream input = connection.getInputStream();
            // Opening the file output truncates any earlier partial file of the same name.
            mOutputStream = new ProgressReportingOutputStream(mFile);
            publishProgress(0, length);
            // copy returns -1 on a read or write error. With a known length this fails the size
            // check; otherwise -1 is returned and onPostExecute reports it as a failure.
            bytesCopied = copy(input, mOutputStream);
            // A size mismatch is logged and reported as a failure.
            if (bytesCopied != length && length != -1) {
                Log.e(TAG, "Download incomplete bytesCopied=" + bytesCopied + ", length" + length);
                mOutputStream.close();
                return 0;
            }
            mOutputStream.close();
            return bytesCopied;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception. If it happened before copy finished, bytesCopied is 0
        // and the task reports failure.
        return bytesCopied;
    }

    private int copy(InputStream input, OutputStream output) {
        // Reads in 8 KB chunks and counts bytes in an int, so a file larger than about 2 GB would
        // overflow the count.
        byte[] buffer = new byte[1024 * 8];
        BufferedInputStream in = new BufferedInputStream(input, 1024 * 8);
        BufferedOutputStream out = new BufferedOutputStream(output, 1024 * 8);
        int count = 0, n = 0;
        try {
            while ((n = in.read(buffer, 0, 1024 * 8)) != -1) {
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

    /**
     * Each write adds its byte count to mProgress and publishes the running total, which
     * onProgressUpdate passes to the listener on the UI thread.
     */
    private final class ProgressReportingOutputStream extends FileOutputStream {
        public ProgressReportingOutputStream(File file) throws FileNotFoundException {
            super(file);
        }

        @Override
        public void write(byte[] buffer, int byteOffset, int byteCount) throws IOException {
            // copy wraps this stream in an 8 KB BufferedOutputStream, so progress arrives about
            // once per 8 KB block rather than once per read.
            super.write(buffer, byteOffset, byteCount);
            mProgress += byteCount;
            publishProgress(mProgress);
        }

    }
}
