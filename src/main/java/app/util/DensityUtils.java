package app.util;

import android.content.Context;

import com.lm.journal.an.MyApp;

/**
 * dp/sp and px conversions with the display metrics of the application (or the given) context.
 */
public class DensityUtils {

    public static int dp2px(float dp) {
        return dp2px(MyApp.getContext(), dp);
    }

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Not rounded: callers divide the result by the reference width to store a font size rate.
     */
    public static float sp2px(Context context, float sp) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return sp * scaledDensity;
    }

    public static float px2sp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return px / scaledDensity;
    }
}
