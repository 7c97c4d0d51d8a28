/*
 * Tracks whether any of the app's activities are visible by counting started minus stopped
 * activities. When the count falls to zero it marks the app as backgrounded and records the time.
 * When the first activity starts again after more than a minute away, and AppManager has finished
 * initialising, it restarts the heartbeat. It also keeps a weak reference to the most recently
 * resumed activity.
 */
package com.lm.journal.an.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class ActivityLifecycleCallbacksImp implements Application.ActivityLifecycleCallbacks {
    public static boolean mJustBackground = false;
    public static WeakReference mCurrentActivity;
    private int mFinalCount;
    /**
     * Starts at Long.MAX_VALUE so that, before any background time is recorded, the elapsed time
     * is negative and can never pass the one-minute check.
     */
    private long mBackTime = Long.MAX_VALUE;

    @Override
    public void onActivityStarted(Activity activity) {
        mFinalCount++;
        if (mFinalCount == 1) {
            // The count also reaches 1 on the very first launch, so this flag is what tells a
            // return from background apart from a cold start.
            if (mJustBackground) {
                mJustBackground = false;
                if (!AppManager.mIsInit) {
                    // The flag has already been cleared, so a return that happens before init
                    // never triggers a heartbeat later in the same foreground session.
                    return;
                }
                if (System.currentTimeMillis() - mBackTime > 60 * 1000) {
                    HeartManager.startHeart();
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // A weak reference lets a finished activity be garbage-collected even though this static
        // field still points at it.
        mCurrentActivity = new WeakReference(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mFinalCount--;
        if (mFinalCount == 0) {
            mJustBackground = true;
            mBackTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }
}
