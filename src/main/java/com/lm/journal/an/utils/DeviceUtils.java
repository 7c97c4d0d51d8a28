/*
 * Reads device identity, screen and client details from Android system services and Build fields,
 * and caches most results in static fields so later calls skip the system lookups. The screen
 * getters and the identifier getters check their cache first and fill it on the first call that
 * finds a usable value. These caches are shared by every caller and nothing here clears them.
 * getAndroidIdByMd5 builds an identifier from preferences, the secure settings and the build
 * serial, stores it, and hashes it. getSign hashes the app's signing info through the private
 * digest helper, and every lookup goes through the application context from MyApp.
 */
package com.lm.journal.an.utils;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.lm.journal.an.MyApp;

import java.security.MessageDigest;
import java.util.Locale;
import app.util.Logger;
import app.util.Md5Utils;
import app.util.PrefsHelper;

/**
 * @Description: 设备信息
 */

public class DeviceUtils {

    /**
     * Empty means not yet read, so getAndroidId repeats the settings lookup on every call while it
     * stays empty.
     */
    private static String mAndroidId = "";

    private static String mUa;
    private static String mSign;
    /**
     * Zero means not yet measured and is the cache-miss marker for both screen getters.
     */
    private static int mScreenWidth;
    private static int mScreenHeight;
    private static String mAndroidByMd5 = "";

    /**
     * 生成AndroidId
     */
    public static String getAndroidId() {
        if (TextUtils.isEmpty(mAndroidId)) {
            mAndroidId = Settings.System.getString(MyApp.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(mAndroidId)) {
                mAndroidId = "";
            }
        }
        return mAndroidId;
    }

    /**
     * 获取屏幕的高度
     */
    public static int getScreenHeight() {
        // A display that reports a height of 0 leaves the cache at zero, so every later call
        // measures again.
        if (0 != mScreenHeight) {
            return mScreenHeight;
        }
        WindowManager windowManager = (WindowManager) MyApp.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        // From API 19, getRealSize gives the full physical size including system bars; older
        // versions fall back to getSize, which leaves out decor areas.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            display.getRealSize(point);
        } else {
            display.getSize(point);
        }
        mScreenHeight = point.y;
        return mScreenHeight;
    }

    /**
     * 获取屏幕的宽度
     */
    public static int getScreenWidth() {
        if (0 != mScreenWidth) {
            return mScreenWidth;
        }
        WindowManager windowManager = (WindowManager) MyApp.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            display.getRealSize(point);
        } else {
            display.getSize(point);
        }
        mScreenWidth = point.x;
        return mScreenWidth;
    }

    /**
     * 判断设备屏幕尺寸
     * <p>
     * pad  屏幕大于7寸
     */
    public static boolean isPad() {
        WindowManager windowManager = (WindowManager) MyApp.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Each term is a side length in inches, pixels divided by dots per inch. For example, 1080
        // px and 2340 px at 420 dpi give about 2.57 in and 5.57 in, a diagonal near 6.1 in, so the
        // device is not a pad.
        double x = Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2);
        double y = Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2);
        // 屏幕尺寸
        double screenInches = Math.sqrt(x + y);
        // 大于等于7寸则为Pad
        boolean pad = screenInches >= 7.0;
        Logger.logError("isPad = " + pad);
        return pad;
    }

    /**
     * 获取imei md5
     */
    public static String getAndroidIdByMd5() {
        // A non-empty cached hash is returned without reading preferences again.
        if (!TextUtils.isEmpty(mAndroidByMd5)) {
            return mAndroidByMd5;
        }
        // An identifier stored on an earlier run takes priority, which keeps the hash stable
        // across launches.
        String uniqueId = PrefsHelper.getString("user_imei", "");
        if ("".equals(uniqueId)) {
            // android.provider.Settings.Secure提供了一个ANDROID_ID常量,
            // 表示一个8字节的十六进制数字表示为Android设备第一次启动时的随机数,
            // 该数字是64位长,且不应该改变（除数据被擦除）.
            uniqueId = Settings.Secure.getString(MyApp.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            // The serial is appended only when it is present and is not the text null or unknown,
            // compared case-insensitively.
            if (!TextUtils.isEmpty(Build.SERIAL) && !"null".equals(Build.SERIAL.toLowerCase()) && !"unknown".equals(Build.SERIAL.toLowerCase())) {
                uniqueId += Build.SERIAL;
            }
            // 用设备信息的ANDROID_ID缓存imei
            if (!"".equals(uniqueId)) {
                PrefsHelper.putValue("user_imei", uniqueId);
            } else {
                if (!"".equals(PrefsHelper.getString("user_imei", ""))) {
                    uniqueId = PrefsHelper.getString("user_imei", "");
                } else {
                    try {
                        // Reading the device id can throw, for example without the phone-state
                        // permission; the exception is caught and uniqueId keeps its previous
                        // value.
                        TelephonyManager tm = (TelephonyManager) MyApp.getContext().getSystemService(Context.TELEPHONY_SERVICE);
                        uniqueId = tm.getDeviceId();
                        PrefsHelper.putValue("user_imei", uniqueId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Once the cached hash is non-empty, later calls return it without recomputing.
        mAndroidByMd5 = Md5Utils.md5String(uniqueId);
        return mAndroidByMd5;
    }

    /**
     * 获取安卓版本
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取手机品牌和机型信息
     */
    public static String getPhoneModel() {
        String model = Build.BRAND + " " + Build.MODEL;
        return TextUtils.isEmpty(model) ? "Unknown" : model;
    }

    /**
     * 获取手机品牌
     */
    public static String getPhoneBrand() {
        return Build.BRAND.toLowerCase(Locale.ROOT);
    }

    public static String getIMEI() {
        return "";
    }

    public static String getUa() {
        // The default user agent call exists only from API 17, so below that this method returns
        // null.
        if (TextUtils.isEmpty(mUa) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mUa = WebSettings.getDefaultUserAgent(MyApp.getContext());
        }
        return mUa;
    }

    public static String getSign() {
        if (TextUtils.isEmpty(mSign)) {
            // The SHA1 signature text is hashed again with MD5. An empty digest leaves the cache
            // empty, so the next call recomputes it.
            String sha1 = AppInfoUtils.getSingInfo(MyApp.getContext().getPackageName(), "SHA1");
            mSign = digest(sha1);
        }
        return mSign;
    }

    private static String digest(String data) {
        StringBuilder builder = new StringBuilder();
        try {
            // The bytes use the platform default charset. Each of the 16 digest bytes becomes two
            // lowercase hex digits, so a successful result has 32 characters.
            byte[] digestDatabyte = MessageDigest.getInstance("MD5").digest(data.getBytes());
            for (byte b : digestDatabyte) {
                // Masking with 0xFF maps a negative byte into 0 to 255. Values below 16 give a
                // single digit, so a leading zero is added; for example, 0x0A becomes 0a.
                String shaHex = Integer.toHexString(b & 0xFF);
                if (shaHex.length() < 2) {
                    builder.append(0);
                }
                builder.append(shaHex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
}
