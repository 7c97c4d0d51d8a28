/*
 * Snaps rotation angles to nearby multiples of 90 or 45 degrees and converts a cosine to an angle.
 * snapAngle nudges an angle within 2 degrees of a multiple of 90 onto it. It vibrates through
 * vibrateIfChanged only when the snapped value differs from the last one. The static lastAngle
 * field holds state between calls, and each call outside a snap zone resets it. snapTo45 uses a
 * 3-degree window and does not vibrate.
 */
package app.util;

import android.app.Activity;
import android.content.Context;

public class AngleSnapper2 {

    /**
     * Last snapped angle that caused a vibration, shared by all callers. -1 means none, and no
     * multiple of 90 can equal it, so the next snap always vibrates.
     */
    public static float lastAngle = -1;

    public static void vibrateIfChanged(Activity activity, float snapAngle) {
        if (activity != null && !activity.isFinishing()) {
            // Rounds half away from zero before comparing, for example 89.6 becomes 90 and -89.6
            // becomes -90.
            int angle = (int) (snapAngle < 0 ? snapAngle - 0.5f : snapAngle + 0.5f);
            if (lastAngle == angle) {
                return;
            }
            lastAngle = angle;
            Logger.logError("vibrator=" + lastAngle % 360);
            VibrationUtils.vibrate(activity, 40L, 50);
        }
    }

    public static float snapAngle(float angle, Activity activity) {
        if (angle > 0) {
            float remainder = angle % 90;
            // Remainders of 0 to 2 snap down and 88 up to 90 snap up, for example 179 becomes 180.
            if (remainder <= 2) {
                angle = angle - remainder;
                vibrateIfChanged(activity, angle);
            } else if (remainder >= 88) {
                angle += 90 - remainder;
                vibrateIfChanged(activity, angle);
            } else {
                // Leaving the snap zone forgets the last angle, so snapping back to the same
                // multiple vibrates again.
                lastAngle = -1;
            }
        } else {
            // For zero and negative angles the remainder is 0 or negative, so the window is
            // mirrored. Zero itself snaps to 0 and vibrates.
            float remainder = angle % -90;
            if (remainder >= -2) {
                angle = angle - remainder;
                vibrateIfChanged(activity, angle);
            } else if (remainder <= -88) {
                // Example: -89 has a remainder of -89, so -89 - 90 + 89 gives -90.
                angle -= 90;
                angle = angle - remainder;
                vibrateIfChanged(activity, angle);
            } else {
                lastAngle = -1;
            }
        }

        return angle;
    }

    /** Accepts a Context and only uses it for vibration when it is an Activity */
    public static float snapAngleWithContext(float angle, Context context) {
        Activity activity = context instanceof Activity ? (Activity) context : null;
        return snapAngle(angle, activity);
    }

    /**
     * 44 becomes 45 and -43 becomes -45. Angles farther than 3 degrees from a multiple of 45 are
     * returned unchanged.
     */
    public static float snapTo45(float angle) {
        if (angle > 0) {
            float remainder = angle % 45;
            if (remainder <= 3) {
                angle = angle - remainder;
            } else if (remainder >= 42) {
                angle += 45 - remainder;
            }
        } else {
            float remainder = angle % -45;
            if (remainder >= -3) {
                angle = angle - remainder;
            } else if (remainder <= -42) {
                angle -= 45;
                angle = angle - remainder;
            }
        }

        return angle;
    }

    /**
     * The angle, in radians, whose cosine the law of cosines gave. Rounding can push the ratio past
     * ±1, where acos returns NaN, so it is clamped; NaN (a zero-length side) counts as no turn.
     */
    public static double acosClamped(double cos) {
        if (Double.isNaN(cos) || cos >= 1.0) {
            return 0;
        }
        // Clamping from below caps the result at π. The cos >= 1 case above already returned 0,
        // the same as acos(1).
        return Math.acos(Math.max(cos, -1.0));
    }
}
