/*
 * Sends a heartbeat report every 20 seconds on a Timer thread, skipping a tick while
 * ActivityHolder.paused is true. State is static, so there is at most one schedule.
 */
package app.util;

import java.util.Timer;
import java.util.TimerTask;

public class PeriodicTimer {

    public static Timer timer;
    public static TimerTask timerTask;
    public static final int INTERVAL_MS = 20000;

    public static void start() {
        // Cancelling the previous timer first means repeated start calls never leave two
        // heartbeats running.
        stop();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if(!ActivityHolder.paused){
                    ReportManager.sendHeartReport();
                }
            }
        };
        // With a delay of 0 the first report goes out at once, unless the app is paused.
        timer.schedule(timerTask,0, INTERVAL_MS);
    }

    public static void stop() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

}
