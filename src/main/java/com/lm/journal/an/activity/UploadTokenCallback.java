/*
 * First step of the cover upload chain. When the token arrives it stores the token and image URL
 * prefix on the activity, then uploads the file at filePath with the value 5, passed as given, and
 * hands the result to UploadResultCallback. If no token comes back, it dismisses the loading
 * dialog and shows a network error, and nothing is uploaded.
 */
package com.lm.journal.an.activity;

import com.lm.journal.an.db.table.DiaryBookTable;
import com.lm.journal.an.network.entity.TokenEntity;

import app.util.ImageUploader;
import app.util.ToastUtils;

import java.io.File;

public class UploadTokenCallback implements ImageUploader.TokenCallback {
    public final DiaryBookEditActivity activity;
    public final String filePath;
    public final DiaryBookTable table;
    public final DiaryBookEditActivity.SaveCallback callback;

    public UploadTokenCallback(DiaryBookEditActivity activity, String filePath, DiaryBookTable table, DiaryBookEditActivity.SaveCallback callback) {
        this.activity = activity;
        this.filePath = filePath;
        this.table = table;
        this.callback = callback;
    }

    @Override
    public void onTokenReceived(TokenEntity tokenEntity) {
        activity.mToken = tokenEntity.token;
        activity.mRefer = tokenEntity.imgUrl;
        // mRefer must be set before the upload completes, because UploadResultCallback builds the
        // cover URL from it.
        ImageUploader.uploadHeaderOrAlbum(new File(filePath), 5, activity.mToken,
                new UploadResultCallback(this));
    }

    @Override
    public void onFailure() {
        activity.mAlertDialog.dismiss();
        ToastUtils.showNetworkError();
    }
}
