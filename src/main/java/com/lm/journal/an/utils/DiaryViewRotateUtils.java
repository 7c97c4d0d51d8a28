/*
 * Snaps a rotation angle to nearby multiples of 90 or 45 degrees while a view is being rotated,
 * and vibrates briefly when a snapped angle is first reached. The vibrating variant records the
 * last rounded snapped angle in one static field shared by all callers and resets it to -1
 * whenever the angle leaves a snap zone. It therefore vibrates again only after the angle leaves a
 * zone and comes back. reviseAngle snaps to 45-degree steps in the same way but gives no feedback.
 */
package com.lm.journal.an.utils;

import android.app.Activity;
import android.content.Context;
import app.util.Logger;
import app.util.VibrationUtils;

/**
 * @Description: view旋转工具类
 */
public class DiaryViewRotateUtils {

    private static float mLastDegree = -1f;

    /**
     * A context that is not an Activity becomes null; the angle is still snapped, but vibration is
     * skipped.
     */
    public static float vibratorAndReviseAngle(float angle, Context mContext) {
        Activity activity = null;
        if (mContext instanceof Activity) {
            activity = (Activity) mContext;
        }
        return vibratorAndReviseAngle(angle, activity);
    }

    public static float vibratorAndReviseAngle(float angle, Activity mContext) {

        if (angle > 0) {//顺时针，右1，底2，左3，顶4
            // Angles within 2 degrees of a multiple of 90 snap to it: 181 has remainder 1 and
            // becomes 180, and 269 has remainder 89 and becomes 270.
            float remainder = angle % 90;//以90°为基准，取余
            if (remainder <= 2) {
                //上相，减
                angle = angle - remainder;
                degreeVibrator(mContext, angle);
            } else if (remainder >= 88) {
                //下相，加
                angle = angle + (90 - remainder);
                degreeVibrator(mContext, angle);
            } else {
                mLastDegree = -1;
            }
        } else {//逆时针，右1，顶2，左3，底4
            //此时remainder是负值
            float remainder = angle % -90;
            if (remainder >= -2) {
                //注意此时remainder是负值
                //上相，减
                angle = angle - remainder;
                degreeVibrator(mContext, angle);
            } else if (remainder <= -88) {
                //下相，加,减一个负值，就是加了
                angle = angle - 90 - remainder;
                degreeVibrator(mContext, angle);
            } else {
                mLastDegree = -1;
            }
        }
        return angle;
    }

    private static void degreeVibrator(Activity mContext, float angle) {
        if (mContext == null || mContext.isFinishing()) {
            return;
        }
        int temp;
        if (angle < 0) {
            // 强转int时会截断小数，所以正数+0.5f,负数-0.5f实现四舍五入
            temp = (int) (angle - 0.5f);
        } else {
            temp = (int) (angle + 0.5f);
        }
        // Repeated calls inside one snap zone round to the same value, so only the first call
        // vibrates.
        if (mLastDegree == temp) {
            return;
        }
        mLastDegree = temp;
        Logger.logError("vibrator=" + mLastDegree % 360);
        VibrationUtils.vibrate(mContext, 40L, 50);
    }

    public static float reviseAngle(float angle) {
        if (angle > 0) {
            // Snaps within 3 degrees of a multiple of 45: 47 becomes 45 and 88 becomes 90, while
            // angles between the zones are returned unchanged.
            float remainder = angle % 45;
            if (remainder <= 3) {
                angle = angle - remainder;
            } else if (remainder >= 42) {
                angle = angle + (45 - remainder);
            }
        } else {
            float remainder = angle % -45;
            if (remainder >= -3) {
                angle = angle - remainder;
            } else if (remainder <= -42) {
                angle = angle - 45 - remainder;
            }
        }
        return angle;
    }
}
