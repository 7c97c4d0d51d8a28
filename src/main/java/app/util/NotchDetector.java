/*
 * Decides whether the screen has a notch by mapping Build.BRAND to an enum and then running a
 * brand-specific probe. Four brands have a probe, each using a class found by reflection, a
 * package-manager feature or a system property. Every other brand, including UNKNOWN, counts as
 * having no notch. Each probe turns any exception into false.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class NotchDetector {
    public enum PhoneBrand {
        UNKNOWN,
        HUAWEI,
        XIAO_MI,
        VIVO,
        OPPO,
        MEI_ZU, SAMSUNG, NOKIA, NEXUS
    }

    public static PhoneBrand getPhoneBrand() {
        String brand = Build.BRAND;
        if (TextUtils.isEmpty(brand))
            return PhoneBrand.UNKNOWN;
        else {
            // The brand is lowercased before matching, and an empty, null or unlisted brand gives
            // UNKNOWN.
            switch (brand.toLowerCase()) {
                case "huawei":
                    return PhoneBrand.HUAWEI;
                case "xiaomi":
                    return PhoneBrand.XIAO_MI;
                case "vivo":
                    return PhoneBrand.VIVO;
                case "oppo":
                    return PhoneBrand.OPPO;
                case "meizu":
                    return PhoneBrand.MEI_ZU;
                case "samsung":
                    return PhoneBrand.SAMSUNG;
                case "google":
                    return PhoneBrand.NEXUS;
                case "nokia":
                    return PhoneBrand.NOKIA;
            }
            return PhoneBrand.UNKNOWN;
        }
    }

    public static boolean hasNotch(Context context) {
        PhoneBrand phoneBrand = getPhoneBrand();
        switch (phoneBrand) {
            case HUAWEI:
                return hasHuaweiNotch(context);
            case OPPO:
                return hasOppoNotch(context);
            case VIVO:
                return hasVivoNotch();
            case XIAO_MI:
                return hasXiaomiNotch();
            default:
                return false;
        }
    }

    public static boolean hasHuaweiNotch(Context context) {
        boolean ret = false;
        try {
            // Loads the vendor class through the app's class loader; the class object passed to
            // invoke is ignored for a static method.
            ClassLoader cl = context.getClassLoader();
            Class hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(hwNotchSizeUtil);
        } catch (Exception e) {
        }
        return ret;
    }

    public static boolean hasOppoNotch(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // Reports false if the feature is absent or the query throws.
            return pm.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean hasVivoNotch() {
        boolean ret = false;
        try {
            // Calls a static feature query with the fixed flag as given; a missing class or method
            // leaves the result false.
            Class ftFeature = Class.forName("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(ftFeature, 0x00000020);
        } catch (Exception e) {
        }
        return ret;
    }

    public static boolean hasXiaomiNotch() {
        boolean ret = false;
        try {
            Class systemProperties = Class.forName("android.os.SystemProperties");
            Method getInt = systemProperties.getMethod("getInt", String.class, int.class);
            // Reads the property with a default of 0 through the hidden SystemProperties class.
            // Only the value 1 counts as a notch, so an unset property gives false.
            int notch = (int) getInt.invoke(systemProperties, "ro.miui.notch", 0);
            ret = (notch == 1);
        } catch (Exception e) {
        }
        return ret;
    }
}
