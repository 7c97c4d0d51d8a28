/*
 * Requests Android runtime permissions and reports the outcome through one listener held in a
 * static field. checkPermissions stores the listener, then either calls getSucceed at once when
 * nothing is lacking or asks the system using request code 0. The Activity must forward its
 * onRequestPermissionsResult to the method of that name here, which reports success or failure and
 * clears the listener. Since the listener is static, only one request can be pending: a second
 * checkPermissions call before the result arrives replaces the first listener.
 */
package com.huantansheng.easyphotos.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.lm.journal.an.utils.permissions.PermissionsChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class PermissionsUtils {
    
    private static final int PERMISSION_REQUEST_CODE = 0;// 权限返回码
    private static final String PACKAGE_URL_SCHEME = "package:"; // 打开APP设置页时使用的方案

    private static PermissionsChecker mPermissionsChecker; // 权限检测器
    /**
     * Public and static so it lasts until the result callback arrives; null means no request is
     * waiting.
     */
    public static PermissionsListener mPermissionsListener; // 权限监听器

    public static void checkPermissions(Activity context, PermissionsListener listener, String... permissions) {
        if (listener == null || context == null) {
            return;
        }

        mPermissionsListener = listener;
        mPermissionsChecker = new PermissionsChecker(context);
        if (mPermissionsChecker.lacksPermissions(permissions)) {
            // 请求权限
            requestPermissions(context, permissions);
        } else {
            // 全部权限都已获取
            if (mPermissionsListener != null) {
                mPermissionsListener.getSucceed();
            }
            // Cleared only if getSucceed did not start a new check that stored another listener,
            // so a chained request keeps its own listener.
            if (mPermissionsListener == listener) {
                mPermissionsListener = null;
            }
        }
    }

    /**
     * 检查权限组
     *
     * @param context
     * @param permissions
     * @return
     */
    public static boolean checkPermissionsGroup(Context context, String[] permissions) {
        // Runtime permissions only exist from API 23, so older devices count as having the whole
        // group.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            List<String> needRequestPermissionList = getNoCheckPermission(context, permissions);
            if (needRequestPermissionList.size() > 0) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * 获取未授予的权限
     * 如果开启了相应的权限，就去除，只保留没权限的权限。
     */
    public static List<String> getNoCheckPermission(Context context, String[] permissions) {
        // Arrays.asList is fixed-size, so removing from it would throw; the copy lets the iterator
        // drop entries. For example, with CAMERA granted and RECORD_AUDIO not, [CAMERA,
        // RECORD_AUDIO] becomes [RECORD_AUDIO].
        List<String> permissionsList = Arrays.asList(permissions);
        List<String> needRequestPermissionList = new ArrayList<>(permissionsList);
        for (Iterator<String> it = needRequestPermissionList.listIterator(); it.hasNext(); ) {
            String permission = it.next();
            if (checkPersmission(context, permission)) {
                // 已授予的权限从列表中删除
                it.remove();
            }
        }

        return needRequestPermissionList;
    }

    /**
     * 检查权限
     *
     * @param context
     * @param permission
     * @return
     */
    public static boolean checkPersmission(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        int checkSelfPermission = ContextCompat.checkSelfPermission(context, permission);
        if (checkSelfPermission == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 请求权限组中未授予的权限
     *
     * @param activity
     * @param permissions
     */

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {

        List<String> needRequestPermissionList = getNoCheckPermission(activity, permissions);
        String[] permissionsList = new String[needRequestPermissionList.size()];
        needRequestPermissionList.toArray(permissionsList);
        // Checks the whole group again, so the system is asked only when at least one entry is
        // missing; the results then come back under the caller's requestCode.
        if (!checkPermissionsGroup(activity, permissions)) {
            ActivityCompat.requestPermissions(activity, permissionsList, requestCode);
        }
    }


    /**
     * 请求权限结果，对应Activity中onRequestPermissionsResult()方法。
     */
    public static void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] paramArrayOfInt) {
        // Any other request code is reported as a failure, as is any single denial or an empty
        // result array.
        PermissionsListener listener = mPermissionsListener;
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(paramArrayOfInt)) {
            allPermissionsGranted();
        } else {
            if (mPermissionsListener != null) {
                mPermissionsListener.getFail();
            }
        }
        // Compared with the listener captured on entry, so that a new request started from
        // getSucceed or getFail keeps the listener it set.
        if (mPermissionsListener == listener) {
            mPermissionsListener = null;
        }
    }

    /**
     * 启动应用的设置
     */
    private static void startAppSettings(Activity context) {
        // The package: URI with this app's package name opens the system details page for this
        // app, where the user can grant permissions by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + context.getPackageName()));
        context.startActivity(intent);
    }

    /**
     * 是否全部权限都已授予
     */
    private static boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty array, which Android delivers when the request is interrupted, is treated as
        // not granted.
        if (grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 请求到所有的权限
     */
    private static void allPermissionsGranted() {
        if (mPermissionsListener != null) {
            mPermissionsListener.getSucceed();
        }
    }

    /**
     * 请求权限
     */
    private static void requestPermissions(Activity context, String... permissions) {
        // Uses PERMISSION_REQUEST_CODE so that the result matches the check in
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(context, permissions, PERMISSION_REQUEST_CODE);
    }

    public interface PermissionsListener {

        void getSucceed();

        void getFail();
    }

    public interface MissingPermissionDialogListener{
        void onSetting();
        void onExit();
    }
}
