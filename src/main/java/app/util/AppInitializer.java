/*
 * Starts the app's third-party services once: Umeng setup, the OAID lookup, platform login setup,
 * the X5 web core, the .nomedia marker, reward-video ads, the Flutter bridge and the chat-shield
 * sync. Everything waits until the stored first-install flag has been cleared, and the static
 * initialized flag stops later calls from starting them again.
 */
package app.util;

import android.text.TextUtils;

import com.lm.journal.an.MyApp;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import ad.reward.ChatShieldSync;
import ad.reward.FlutterBridge;
import ad.reward.RewardVideoAds;

import java.io.File;
import java.io.IOException;

public class AppInitializer {

    /**
     * Starts empty and is filled later, on the OnGetOaidListener callback, so code that reads it
     * before the callback arrives sees an empty string; an empty id from the callback keeps the
     * previous value.
     */
    public static String oaid = "";
    public static boolean initialized;

    public static void initOaid() {
        UMConfigure.getOaid(MyApp.getContext(), new OnGetOaidListener() {
            @Override
            public void onGetOaid(String id) {
                if (!TextUtils.isEmpty(id)) {
                    oaid = id;
                }
                Logger.logError("oaid=" + oaid);
            }
        });
    }

    public static void initApp() {
        if (!initialized) {
            // The flag defaults to true when it has never been stored, so nothing starts until
            // something stores false. initialized stays false meanwhile, so a later call can try
            // again. It is set before the steps run, so a step that throws is not retried.
            if(!PrefsHelper.getBoolean("is_first_install", true)) {
                initialized = true;
                SdkInit.initUmeng();
                initOaid();
                UserManager.initPlatforms();
                initX5Environment();
                createNoMediaFile();
                RewardVideoAds.getInstance().initSdk(MyApp.getContext());
                FlutterBridge.getInstance().start();
                ChatShieldSync.syncShieldChat();
            }
        }
    }
    public static void createNoMediaFile(){
        String filePath = FileUtils.getDataDir() + "/.nomedia";
        // The marker is only created when FileUtils reports the file absent or empty;
        // createNewFile returns false if the file already exists, and that boolean is what gets
        // logged.
        if(!FileUtils.isFileNonEmpty(filePath)){
            try {
                Logger.logError("nomedia create " + new File(filePath).createNewFile());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    public static void initX5Environment() {
        QbSdk.initX5Environment(MyApp.getContext(), new QbSdk.PreInitCallback(){
            @Override
            public void onCoreInitFinished() {
                Logger.logError("onCoreInitFinished");
            }

            @Override
            public void onViewInitFinished(boolean b) {
                Logger.logError("onViewInitFinished = " + b);
            }
        });
    }

}
