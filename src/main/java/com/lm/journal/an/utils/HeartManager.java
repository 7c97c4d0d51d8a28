/*
 * Sends a heartbeat report through DataReportManager every 20 seconds on a Timer thread, starting
 * at once and skipping ticks while ActivityLifecycleCallbacksImp.mJustBackground is set.
 * startHeart calls stopHeart first, so a restart replaces the previous timer; stopHeart clears
 * both fields and can be called repeatedly.
 */
package com.lm.journal.an.utils;

import java.util.Timer;
import java.util.TimerTask;

public class HeartManager {

    private static final int HEART_INTERVAL = 20 * 1000;
    private static TimerTask mTimerTask;
    private static Timer mTimer;

    public static void startHeart() {
        stopHeart();
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (ActivityLifecycleCallbacksImp.mJustBackground) {
                    return;
                }
                DataReportManager.heartReport();
            }
        };
        mTimer.schedule(mTimerTask, 0, HEART_INTERVAL);
    }

    public static void stopHeart() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
