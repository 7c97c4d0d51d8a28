package app.ui.callback;

import android.app.Activity;
import android.content.Intent;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.PhotoCropActivity;

import app.util.ImageCompressor;
import app.util.ToastUtils;

import java.io.File;

public class PhotoCropCallback implements ImageCompressor.CompressCallback {

    public final PhotoCropActivity activity;

    public PhotoCropCallback(PhotoCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(File file) {
        // Puts the compressed file path under the "pic" extra on the launching intent, sets result
        // code 0, then closes the screen.
        Intent intent = activity.getIntent();
        intent.putExtra("pic", file.getPath());
        activity.setResult(0, intent);
        activity.finish();
    }

    @Override
    public void onError(Throwable e) {
        // No data intent: callers read "pic" from any non-null intent (DiaryEditActivity passes
        // it to compressCustomBg unchecked), so a cancel carries none.
        ToastUtils.showToast(R.string.crop_fail);
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
