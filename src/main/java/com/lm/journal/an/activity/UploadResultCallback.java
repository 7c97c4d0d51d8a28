/*
 * Last step of the cover upload chain. On success it builds the cover URL from the activity's
 * mRefer and the uploaded path, sets it on both the activity and the pending table, saves the
 * album, then stores the returned id on the table before running the caller's SaveCallback.
 */
package com.lm.journal.an.activity;

import app.util.ImageUploader;
import app.util.ToastUtils;
import com.qiniu.android.http.ResponseInfo;

public class UploadResultCallback implements ImageUploader.UploadCallback {
    public final UploadTokenCallback tokenCallback;

    public UploadResultCallback(UploadTokenCallback callback) {
        tokenCallback = callback;
    }

    @Override
    public void onSuccess(String filePath) {
        tokenCallback.activity.mCoverUrl = tokenCallback.activity.mRefer + "/" + filePath;
        tokenCallback.table.bookCoverUri = tokenCallback.activity.mCoverUrl;
        tokenCallback.activity.saveDiaryBook(bookId -> {
            tokenCallback.table.cloudBookId = bookId;
            tokenCallback.callback.onSaved(bookId);
        });
    }

    @Override
    public void onFailure(ResponseInfo error) {
        // On upload failure no save is attempted.
        tokenCallback.activity.mAlertDialog.dismiss();
        ToastUtils.showNetworkError();
    }
}
