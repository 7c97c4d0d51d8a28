/*
 * Sends error and info text to the Android log, all under one shared tag.
 */
package app.util;

import android.util.Log;

public class Logger {

    public static final String LOG_TAG = "==journal==";

    public static void logError(String logText) {
        Log.e(LOG_TAG, logText);
    }

    public static void logInfo(String logText) {
        Log.i(LOG_TAG, logText);
    }

}
