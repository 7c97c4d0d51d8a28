/*
 * Runs one vibration of the given length for an activity that is still alive, and only on Android
 * 8.0 or later.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class VibrationUtils {


    /**
     * 震动反馈
     */
    public static void vibrate(Activity acti, long milliseconds, int value) {
        if (acti != null && !acti.isFinishing()) {
            Vibrator vibrator = (Vibrator) acti.getSystemService(Context.VIBRATOR_SERVICE);
            // Below API 26 nothing vibrates. Here value is passed to VibrationEffect as the
            // amplitude.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, value));
            }
        }
    }
}
