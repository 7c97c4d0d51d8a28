/*
 * Requests Android runtime permissions and reports the result to one PermissionsListener held in a
 * static field. checkPermissions stores the listener and either calls getSucceed at once or asks
 * the system with request code 0. Later, onRequestPermissionsResult calls getSucceed or getFail
 * and then clears the field. Only one check can be pending, because a second checkPermissions call
 * replaces the stored listener. The class also has plain grant checks and a dialog that opens the
 * app's system settings page.
 */
package com.lm.journal.an.utils.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.dialog.CommonHintDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * <pre>
 *     <desc>
 *            动态申请权限 打开系统设置页面 或者自定义dialog
 *      </desc>
 * </pre>
 */

public class PermissionsUtils {

    /**
     * onRequestPermissionsResult accepts only this code, so any other code ends in getFail.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;
    private static final String PACKAGE_URL_SCHEME = "package:";
    private static PermissionsChecker mPermissionsChecker;
    /**
     * This single slot is shared by all callers. It is cleared after each callback unless the
     * callback has already stored a new listener.
     */
    public static PermissionsUtils.PermissionsListener mPermissionsListener;

    /**
     * 检查权限，并返回回调
     */
    public static void checkPermissions(
            Activity activity, PermissionsListener permissionsListener,
            String... permissions) {
        if (permissionsListener == null || activity == null) return;
        mPermissionsListener = permissionsListener;
        mPermissionsChecker = new PermissionsChecker(MyApp.getContext());
        if (mPermissionsChecker.lacksPermissions(permissions)) {
            // The outcome comes back only when onRequestPermissionsResult here is called with this
            // request's results.
            requestPermissions(activity, permissions);
        } else {
            if (mPermissionsListener != null) {
                mPermissionsListener.getSucceed();
            }
            // The listener is cleared only if getSucceed did not start a new check that replaced
            // it.
            if (mPermissionsListener == permissionsListener) {
                mPermissionsListener = null;
            }
        }
    }


    //权限检查

    /**
     * 检查权限组 是否有权限
     * Android 6.0 以下直接视为已授权
     * 只有这组权限全部授权才表示这组权限授权成功
     */
    public static boolean checkPermissionsGroup(
            Context context, String[] mPermissionSArr) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // The group counts as granted only when none of its permissions is missing.
        List<String> nocheckArr = getNoCheckPermission(context, mPermissionSArr);
        if (nocheckArr.size() > 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取权限数组中未授权的权限
     */

    public static List<String> getNoCheckPermission(
            Context context, String[] mPermissionSArr) {
        List<String> mlist = Arrays.asList(mPermissionSArr);
        // The list is copied because the fixed-size list from Arrays.asList throws on remove. For
        // example, with CAMERA granted, [CAMERA, RECORD_AUDIO] gives [RECORD_AUDIO].
        List<String> nocheckArr = new ArrayList<>(mlist);
        Iterator<String> listIterator = nocheckArr.listIterator();
        while (listIterator.hasNext()) {
            String permiss = listIterator.next();
            if (checkPersmission(context, permiss)) {
                listIterator.remove();
            }
        }
        return nocheckArr;
    }

    /**
     * 检查权限 是否有权限
     * Android 6.0 以下直接视为已授权
     */
    public static boolean checkPersmission(Context context, String permissionName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        boolean permiss = true;
        //功能描述 检查用户是否已授权
        permiss = ContextCompat.checkSelfPermission(context, permissionName) ==
                PackageManager.PERMISSION_GRANTED;
        return permiss;
    }


    //权限请求

    /**
     * 请求所有未授权的权限
     */
    public static void requestPermissions(
            Activity activity, String[] permissions, int requestCode) {
        // Only permissions not yet granted are requested. If all are granted, no request is made
        // and no callback follows. A requestCode other than 0 makes onRequestPermissionsResult
        // report getFail even when the user grants everything.
        List<String> nocheckArr = getNoCheckPermission(activity, permissions);
        String[] permissionsArr = new String[nocheckArr.size()];
        permissionsArr = nocheckArr.toArray(permissionsArr);
        if (!checkPermissionsGroup(activity, permissions)) {
            ActivityCompat.requestPermissions(activity, permissionsArr, requestCode);
        }
    }


    //权限回调

    /**
     * 用户权限 申请 的回调方法
     */
    public static void onRequestPermissionsResult(
            @NonNull Activity activity, int requestCode,
            @NonNull String[] permissions, @NonNull int[] grantResults) {

        // The listener is saved so the field is cleared only if the callback did not swap in a new
        // one.
        PermissionsListener listener = mPermissionsListener;
        // A wrong code, an empty result array or any denied entry all lead to getFail.
        if (requestCode != PERMISSION_REQUEST_CODE || !hasAllPermissionsGranted(
                grantResults)) {
            if (mPermissionsListener != null) {
                mPermissionsListener.getFail();
            }
        } else {
            allPermissionsGranted();
        }
        if (mPermissionsListener == listener) {
            mPermissionsListener = null;
        }
    }

    public static void showOpenSettingDialog(Activity context) {
        CommonHintDialog dialog = new CommonHintDialog(context);
        // Tapping confirm opens this app's details page in system settings.
        dialog.setConfirmListener(() -> startAppSettings(context));
        dialog.show();
        dialog.setConfirmText(R.string.to_open);
        dialog.setContent(R.string.startup_permission_tips);
    }

    /**
     * 启动应用的设置
     */
    private static void startAppSettings(Activity mContext) {
        Intent intent =
                new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The URI takes the form "package:<package name>", which picks this app's settings page.
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + mContext.getPackageName()));
        mContext.startActivity(intent);
    }


    //检测权限

    /**
     * 检测是否所有的权限都已经授权
     */
    private static boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        // An empty array yields false. Only PERMISSION_DENIED counts as a refusal.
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
     * 用户权限 申请 通过
     */
    private static void allPermissionsGranted() {
        if (mPermissionsListener != null) {
            mPermissionsListener.getSucceed();
        }
    }


    //请求权限

    /**
     * 请求权限
     */
    private static void requestPermissions(
            Activity activity, String... permissions) {
        // Every permission passed in is requested, including ones already granted, with code 0.
        ActivityCompat.requestPermissions(
                activity, permissions, PERMISSION_REQUEST_CODE);
    }


    //定义权限接口

    public interface PermissionsListener {

        /**
         * 所有权限授权成功
         */
        void getSucceed();

        /**
         * 有部分权限没有授权成功
         */
        void getFail();

    }

    /**
     * 显示确认对话框 dialog
     */
    public interface MissingPermissionDialogListener {

        /**
         * 选择退出
         */
        void onExit();

        /**
         * 选择设置
         */
        void onSetting();
    }

}
