/*
 * Reads package and device state through MyApp's application context. It covers the signing
 * certificates of a package and their hex digest, whether this app's main process is in the
 * foreground, and whether an active network is available. getSingInfo chains getSignatures and
 * getSignatureString, and isNetworkAvailable relies on getNetworkInfo. Failures are printed and
 * turned into null, false or "error!" rather than thrown.
 */
package com.lm.journal.an.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.lm.journal.an.MyApp;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class AppInfoUtils {

    public static final String SHA1 = "SHA1";

    /**
     *
     * @param packageName        包名
     *
     * @param type 获得哪种签名
     */
    public static String getSingInfo(String packageName, String type) {
        String singInfo = null;

        Signature[] signatures = getSignatures(packageName);
        if (signatures != null) {
            int count = signatures.length;
            // The loop returns on its first pass when type is "SHA1", so only the first
            // certificate is digested; any other type, or a package that isn't found, yields null.
            for (int i = 0; i < count; i++) {
                if (SHA1.equals(type)) {
                    return getSignatureString(signatures[i], SHA1);
                }
            }
        }
        return singInfo;
    }


    /**
     * 获取指定包名的签名信息
     */
    public static Signature[] getSignatures(String packageName) {
        Signature[] signatures = null;

        try {

            Context context = MyApp.getContext();

            PackageManager packageManager = context.getPackageManager();
            // A NameNotFoundException leaves signatures null, which getSingInfo treats as no
            // result.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

            signatures = packageInfo.signatures;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        return signatures;
    }

    /**
     * 获得安全算法签名
     *
     * @param signature 签名信息
     * @param type 获得哪种签名
     */
    public static String getSignatureString(Signature signature, String type) {
        // This value is returned unchanged when MessageDigest has no implementation of the
        // requested algorithm.
        String hexString = "error!";
        byte[] publicKey = signature.toByteArray();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(type);
            if (messageDigest != null) {
                byte[] digest = messageDigest.digest(publicKey);
                StringBuilder stringBuilder = new StringBuilder();
                for (byte byteChar : digest) {
                    // Adding 0x100 to the unsigned byte always gives three hex digits, and
                    // substring(1, 3) drops the leading 1, which zero-pads each byte. For example
                    // 0x0A becomes 0x10A, then "10a", then "0a"; -1 becomes 255, then 0x1FF, then
                    // "ff".
                    stringBuilder.append(Integer.toHexString(0x0100 + (byteChar & 0x00FF)).substring(1, 3));
                }

                hexString = stringBuilder.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hexString;
    }

    //程序是否在前台运行    true：在前台运行  false：在后台运行
    public static boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) MyApp.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = MyApp.getContext().getPackageName();
        int buildVersion = android.os.Build.VERSION.SDK_INT;
        if (buildVersion >= Build.VERSION_CODES.CUPCAKE) {
            // Returns a list of application processes that are running on the device
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            // A null list from the system is treated as not being in the foreground.
            if (appProcesses == null)
                return false;
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // Only the process named exactly after the package counts, so secondary processes
                // of the app never make this return true.
                if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }


        return false;
    }
    //网络是否可用
    public static boolean isNetworkAvailable() {


        NetworkInfo ni = getNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so both null and an
        // unavailable network report false.
        if (ni == null || !ni.isAvailable()) {
            return false;
        } else {
            return true;
        }
    }
    //该方法在isNetworkAvailable()中调用
    private static NetworkInfo getNetworkInfo() {
        ConnectivityManager cm = ((ConnectivityManager) MyApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        return activeNetInfo;
    }

}
