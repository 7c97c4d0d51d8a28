/*
 * Number helpers: money from cents, compact counts in thousands and ten-thousands, rounding, and
 * parsing that returns a fallback instead of throwing.
 */
package app.util;

import android.annotation.SuppressLint;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Locale;

public class NumberFormats {

    @SuppressLint("StringFormatMatches")
    public static String formatMoney(int cent) {
        return formatWithPattern(cent, "0.00");
    }

    public static String formatWithPattern(int value, String pattern) {
        // Sets the process-wide default locale to US, which every later default-locale call also
        // sees. The value is always divided by 100, so 1234 with 0.00 gives 12.34.
        Locale.setDefault(Locale.US);
        DecimalFormat df = new DecimalFormat(pattern);
        return df.format(value / 100f);
    }

    public static String formatCount(int n) {
        // Counts up to 1000, negatives included, stay plain. 1999 floors to 1.9千, and 12500 gives
        // 1.25, which rounds half up to 1.3万.
        if (n <= 1000) {
            return n + ""; // 如果是1000以内，则该方法是把int转为String
        } else if (n > 1000 && n < 10000) {
            double b = new BigDecimal(n / 1000.0d)
                    .setScale(1, BigDecimal.ROUND_FLOOR).doubleValue();
            return b + "千";
        } else {
            double b = new BigDecimal(n / 10000.0d)
                    .setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            return b + "万";
        }
    }

    public static float roundOneDecimal(float value) {
        Locale.setDefault(Locale.US);
        DecimalFormat df = new DecimalFormat("0.0");
        // For example, 2.46 formats to 2.5 and is parsed back as 2.5f.
        return Float.parseFloat(df.format(value));
    }

    public static float parseFloatOrZero(String value) {
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int parseIntOrZero(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int parseIntOrDefault(String value, int def) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
            return def;
        }
    }

    /**
     * Adds or subtracts 0.5 and truncates toward zero, so halves round away from zero: 2.5 gives
     * 3, 2.4 gives 2, and -2.5 gives -3.
     */
    public static int roundToInt(float value) {
        int f;
        if (value > 0) {
            // 四舍五入
            f = (int) ((value * 10 + 5) / 10);
        } else if (value < 0) {
            // 负数四舍五入
            f = (int) ((value * 10 - 5) / 10);
        } else {
            f = 0;
        }
        return f;
    }

}
