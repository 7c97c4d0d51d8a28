/*
 * Gives screen size, a tablet check and device details such as the Android id, a persistent device
 * id, the WebView user agent and a digest of the signing certificate. Most values are computed on
 * the first call and kept in static fields. A zero or empty field means the value is not yet
 * known. The methods that take a Context measure again on every call and cache nothing. The device
 * id is also saved in preferences, so it is reused after a restart.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.lm.journal.an.MyApp;

import java.security.MessageDigest;

/**
 * Screen size and device information. The screen width is also the reference size of a diary:
 * positions and sizes are stored as px / screen width.
 */
public class ScreenUtils {

    public static final String KEY_DEVICE_ID = "user_imei";

    public static int mScreenWidth;
    public static int mScreenHeight;
    public static String mAndroidId = "";
    public static String mDeviceId = "";
    public static String mUserAgent;
    public static String mSignature;

    /**
     * 屏幕宽度（含系统栏区域），第一次测量后缓存
     */
    public static int getScreenWidth() {
        // Measured only once. Nothing in this class resets the field, so a later rotation leaves
        // the first width in place.
        if (mScreenWidth == 0) {
            mScreenWidth = getRealSize(MyApp.getContext()).x;
        }
        return mScreenWidth;
    }

    public static int getScreenWidth(Context context) {
        return getRealSize(context).x;
    }

    /**
     * 屏幕高度（含系统栏区域），第一次测量后缓存
     */
    public static int getScreenHeight() {
        if (mScreenHeight == 0) {
            mScreenHeight = getRealSize(MyApp.getContext()).y;
        }
        return mScreenHeight;
    }

    public static int getScreenHeight(Context context) {
        return getRealSize(context).y;
    }

    /**
     * getRealSize includes the system bar areas, unlike Display.getSize.
     */
    public static Point getRealSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        return point;
    }

    /**
     * 屏幕对角线大于等于7寸视为Pad
     */
    public static boolean isPad() {
        WindowManager windowManager = (WindowManager) MyApp.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Pixels divided by dpi gives inches. For example, 1080x2340 px at 400 dpi is 2.7 by 5.85
        // inches, with a diagonal of about 6.44, so the device is not a pad.
        double x = Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2);
        double y = Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2);
        return Math.sqrt(x + y) >= 7.0;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAndroidId() {
        if (TextUtils.isEmpty(mAndroidId)) {
            mAndroidId = Settings.Secure.getString(MyApp.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            // A null result is stored as "", so the next call tries to read it again.
            if (mAndroidId == null) {
                mAndroidId = "";
            }
        }
        return mAndroidId;
    }

    /**
     * IMEI needs a privileged permission on current Android versions, so none is read.
     */
    public static String getImei() {
        return "";
    }

    /**
     * ANDROID_ID plus the serial when it is known; kept in preferences so it stays the same on
     * later launches. Callers hash it before sending.
     */
    public static String getDeviceId() {
        if (!TextUtils.isEmpty(mDeviceId)) {
            return mDeviceId;
        }
        // Preferences are checked before building a new id, so the id stays stable even if
        // ANDROID_ID or the serial later reads differently.
        String id = PrefsHelper.getString(KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(id)) {
            id = getAndroidId();
            String serial = Build.SERIAL;
            // The placeholder serials "null" and "unknown" are not appended.
            if (!TextUtils.isEmpty(serial) && !"null".equalsIgnoreCase(serial) && !"unknown".equalsIgnoreCase(serial)) {
                id += serial;
            }
            if (TextUtils.isEmpty(id)) {
                // Used only when both ANDROID_ID and the serial are empty. The generated id is
                // then saved like any other.
                id = AppUtils.generateUid();
            }
            PrefsHelper.putValue(KEY_DEVICE_ID, id);
        }
        mDeviceId = id;
        return mDeviceId;
    }

    public static String getUserAgent() {
        if (TextUtils.isEmpty(mUserAgent)) {
            mUserAgent = WebSettings.getDefaultUserAgent(MyApp.getContext());
        }
        return mUserAgent;
    }

    /**
     * MD5 (lowercase hex) of the SHA1 hex of the app's signing certificate.
     */
    public static String getSignature() {
        if (TextUtils.isEmpty(mSignature)) {
            try {
                Context context = MyApp.getContext();
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                Signature[] signatures = info.signatures;
                if (signatures != null && signatures.length > 0) {
                    // Only the first signature is hashed. If anything throws, mSignature keeps its
                    // old value (null at first), so null may be returned and the next call tries
                    // again.
                    String sha1 = Md5Utils.bytesToHex(MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray()));
                    mSignature = Md5Utils.md5String(sha1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mSignature;
    }
}
