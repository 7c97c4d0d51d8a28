/*
 * Checks and requests Android runtime permissions and reports the outcome through one static
 * pending callback. requestPermissions asks only for the permissions not yet granted, stores the
 * callback, and starts the system request. The activity's result must then reach
 * onRequestPermissionsResult, which uses the callback once and drops it. A second request made
 * before the first is answered replaces the stored callback.
 */
package app.util.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import app.util.ToastUtils;

/**
 * Runtime permissions. requestPermissions calls onGranted at once when everything is granted;
 * otherwise it asks, and BaseActivity forwards the result to onRequestPermissionsResult, which
 * calls the pending callback.
 */
public class PermissionUtils {

    /**
     * Results with any other request code are ignored by onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE = 0x7A01;

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    public static PermissionCallback pendingCallback;

    public static void requestPermissions(Activity activity, PermissionCallback callback, String... permissions) {
        List<String> missing = new ArrayList<>();
        // For example, asking for camera and storage when camera is already granted requests
        // storage alone.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        pendingCallback = callback;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pendingCallback == null) {
            return;
        }
        PermissionCallback callback = pendingCallback;
        // Cleared before calling back, so a repeated result does not reuse the callback, and a
        // callback that starts a new request can store its own.
        pendingCallback = null;
        for (int result : grantResults) {
            // A single denied entry makes the whole request denied.
            if (result != PackageManager.PERMISSION_GRANTED) {
                callback.onDenied();
                return;
            }
        }
        // An empty result means the request was interrupted; that is not a grant.
        if (grantResults.length == 0) {
            callback.onDenied();
        } else {
            callback.onGranted();
        }
    }

    /**
     * 打开应用详情设置页，让用户手动授权
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    public static void showPermissionDenied(Activity activity) {
        ToastUtils.showToast("权限被拒绝，请在设置中开启相关权限");
    }
}
