package com.lm.journal.an;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

import app.network.ServiceFactory;
import app.util.ActivityHolder;
import app.util.AppInitializer;
import app.util.CrashHandler;

/**
 * The Application: keeps the app context and a main-thread handler for the static helpers, tracks
 * the current activity, and runs the SDK set-up on every launch after the first agreement.
 */
public class MyApp extends Application {

    public static Context mContext;
    public static Handler mHandler;

    /**
     * Base of relative image URLs and the Referer header of every download: the app's server.
     */
    public static String mReferer;

    /**
     * HomeActivity clears it in init and sets it again in onDestroy.
     */
    public static boolean mIsFirstOpenApp = true;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        mHandler = new Handler(Looper.getMainLooper());
        mReferer = ServiceFactory.host("https://api.service.example/").replaceAll("/+$", "");
        CrashHandler.getInstance().init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityHolder.currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ActivityHolder.currentActivity = new WeakReference<>(activity);
                ActivityHolder.paused = false;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                ActivityHolder.paused = true;
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // Does nothing until the privacy agreement has been given (WelcomeActivity runs it then).
        AppInitializer.initApp();
    }

    public static Context getContext() {
        return mContext;
    }

    public static void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    public static void postDelay(Runnable runnable, long delayMillis) {
        mHandler.postDelayed(runnable, delayMillis);
    }

    public static void remove(Runnable runnable) {
        mHandler.removeCallbacks(runnable);
    }
}
