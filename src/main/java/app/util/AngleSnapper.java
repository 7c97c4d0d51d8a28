/*
 * Snaps an angle in degrees onto the nearest multiple of 45 when it lies within 3 degrees of one,
 * and otherwise returns it unchanged.
 */
package app.util;

/**
 * 角度校准
 * 当角度与45度的倍数相差3度以内时，将角度吸附到该倍数
 */
public class AngleSnapper {


    public static float snapAngle(float globalAngle) {
        float lastAngle = 0;
        if (globalAngle > 0) {
            lastAngle = globalAngle % 45;//当前角度对45取余数
            if (lastAngle <= 3) {
                globalAngle = globalAngle - lastAngle;
            } else if (lastAngle >= 42) {
                // Example: 88 % 45 leaves 43, so 88 + 45 - 43 = 90, while 47 leaves 2 and becomes
                // 45. Zero and negative angles take the mirrored branch below.
                globalAngle = globalAngle + 45 - lastAngle;
            }
        } else {
            lastAngle = globalAngle % -45;//当前角度对-45取余数
            if (lastAngle >= -3) {
                globalAngle = globalAngle - lastAngle;
            } else if (lastAngle <= -42) {
                globalAngle = globalAngle - 45 - lastAngle;
            }
        }
        return globalAngle;

    }
}
