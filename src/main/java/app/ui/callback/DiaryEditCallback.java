/*
 * Hands the result of an image compression back to DiaryEditActivity through MyApp.post, passing
 * along whether the image is the cover.
 */
package app.ui.callback;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.activity.DiaryEditActivity;

import app.util.ImageCompressor;

import java.io.File;

public class DiaryEditCallback implements ImageCompressor.CompressCallback {
    public final DiaryEditActivity activity;
    public final boolean isCover;

    public DiaryEditCallback(DiaryEditActivity activity, boolean isCover) {
        this.activity = activity;
        this.isCover = isCover;
    }

    @Override
    public void onSuccess(File file) {
        MyApp.post(() -> activity.onScreenShotsSuccess(isCover, file.getAbsolutePath()));
    }

    @Override
    public void onError(Throwable e) {
        // On failure the activity gets its last cover URL instead of a new path, so it goes on
        // with the earlier image.
        MyApp.post(() -> activity.onScreenShotsSuccess(isCover, activity.mLastCoverUrl));
    }
}
