/*
 * Handles the result of a custom cover upload. On success it builds the remote cover address,
 * stores it on the book and creates the cloud album through createBookSimple. On failure it hides
 * the shared loading dialog and shows a network error.
 */
package app.util;

import com.lm.journal.an.db.table.DiaryBookTable;

import app.database.dao.DiaryBookDao;
import com.qiniu.android.http.ResponseInfo;

public class CoverUploadListener implements ImageUploader.UploadCallback {

    public final String imgUrl;
    public final CoverUploadTask task;

    public CoverUploadListener(CoverUploadTask task, String imgUrl) {
        this.task = task;
        this.imgUrl = imgUrl;
    }

    @Override
    public void onFailure(ResponseInfo apiE) {

        DiaryHelper.getLoadingDialog().dismiss();

        ToastUtils.showNetworkError();
    }

    @Override
    public void onSuccess(String qxName) {

        // The address is the token's base imgUrl, a slash, and the name the upload returned: base
        // B and name n give B/n.
        task.table.bookCoverUri = imgUrl + "/" + qxName;
        DiaryBookTable t = task.table;
        DiaryHelper.CloudIdCallback c = task.callback;
        // The caller's callback gets the new cloud id before the book row is updated with it and
        // saved.
        DiaryHelper.createBookSimple(t, cloudBookId -> {
            c.onResult(cloudBookId);
            t.cloudBookId = cloudBookId;
            DiaryBookDao.createOrUpdate(t);
        });
    }
}
