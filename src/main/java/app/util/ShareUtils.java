package app.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.lm.journal.an.R;

/**
 * 分享给好友
 */
public class ShareUtils {

    /**
     * Opens the system share sheet with the app's QR code picture and the app name. The picture is
     * put into the shared image store first (callers hold the storage permission), so the target
     * app can read it. If that fails, only the text is shared.
     */
    public static void shareApp(Activity activity) {
        String appName = activity.getString(R.string.app_name);
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.qrcode_save);
        String imageUri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, appName, appName);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, appName);
        if (imageUri != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUri));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            Logger.logError("shareApp: image not saved, sharing text only");
            intent.setType("text/plain");
        }
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.recommend_to_friends)));
    }
}
