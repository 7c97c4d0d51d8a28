/*
 * Runs the app-wide start-up once. It is skipped while the "is_first_install" preference is true
 * (true when unset) and after it has already run. In the main process only, it then fetches
 * key-value switches and asks UMConfigure for the OAID asynchronously. In every process it
 * initialises UMManager. ActivityLifecycleCallbacksImp reads mIsInit before restarting the
 * heartbeat.
 */
package com.lm.journal.an.utils;

import android.text.TextUtils;

import com.lm.journal.an.MyApp;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import app.util.Logger;
import app.util.PrefsHelper;

/**
 * Application 全局管理类
 */

public class AppManager {

    /**
     * 是否初始化
     */
    public static boolean mIsInit = false;
    /**
     * OAID
     */
    public static String OAID = "";


    public static void init() {
        if (mIsInit || PrefsHelper.getBoolean("is_first_install", true)) {
            return;
        }
        // The flag is set before any work, so a second call returns at once even if the steps
        // below are still in progress.
        mIsInit = true;

        if (CommonUtils.getCurProcessName().equals(MyApp.getContext().getPackageName())) {
            KeyValueSwitchUtils.getKeyValueSwitch();
        }
        if (TextUtils.equals(CommonUtils.getCurProcessName(), MyApp.getContext().getPackageName())) {
            getOAID();
        }

        UMManager.init();

    }

    private static void getOAID() {
        UMConfigure.getOaid(MyApp.getContext(), new OnGetOaidListener() {
            @Override
            public void onGetOaid(String s) {
                if (!TextUtils.isEmpty(s)) {
                    // An empty result keeps the previous value, which is "" until an OAID has
                    // arrived.
                    OAID = s;
                }
                Logger.logError("oaid=" + OAID);
            }
        });
    }
}
