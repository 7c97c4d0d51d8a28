/*
 * Starts the custom cover upload once syncDiaryBook's token request succeeds: it uploads the
 * book's cover file with the token and hands the token's imgUrl to CoverUploadListener. A token
 * failure hides the shared dialog and shows a network error.
 */
package app.util;

import com.lm.journal.an.db.table.DiaryBookTable;
import com.lm.journal.an.network.entity.TokenEntity;

import java.io.File;

public class CoverUploadTask implements ImageUploader.TokenCallback {

    public final DiaryBookTable table;
    public final DiaryHelper.CloudIdCallback callback;

    public CoverUploadTask(DiaryBookTable table, DiaryHelper.CloudIdCallback callback) {
        this.table = table;
        this.callback = callback;
    }

    @Override
    public void onFailure() {
        DiaryHelper.getLoadingDialog().dismiss();
        ToastUtils.showNetworkError();
    }

    @Override
    public void onTokenReceived(TokenEntity entity) {
        String token = entity.token;
        String imgUrl = entity.imgUrl;
        // bookCoverUri already points at the compressed copy that uploadCover produced.
        ImageUploader.uploadHeaderOrAlbum(new File(table.bookCoverUri), 5, token, new CoverUploadListener(this, imgUrl));
    }
}
