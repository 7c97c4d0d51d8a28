package app.util;

import android.app.Activity;

import com.lm.journal.an.db.table.DiaryTable;

import java.lang.ref.WeakReference;

/**
 * Current (resumed) activity and the "diary changed" hand-over between screens. MyApp's
 * lifecycle callbacks keep currentActivity and paused up to date.
 */
public class ActivityHolder {

    public static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    /**
     * True while the app's current activity is paused (app in background).
     */
    public static boolean paused;

    /**
     * The diary saved last, for the screen that shows it when isDiaryChanged.
     */
    public static DiaryTable diaryTable;

    public static boolean isDiaryChanged;
}
