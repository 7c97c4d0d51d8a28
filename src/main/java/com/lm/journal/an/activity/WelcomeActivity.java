/*
 * Splash screen that scales its background image to the screen size and then decides where to go.
 * While the "is_first_install" preference is unset or true, it shows the privacy dialog. The
 * dialog's callback initialises the app, creates default diary books if none exist, and then
 * continues. Continuing sends a startup report and waits INTERVAL ms. It then opens HomeActivity,
 * or AppUnlockActivity when a password is stored, and finishes. The back key is swallowed for the
 * whole time.
 */
package com.lm.journal.an.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;

import app.database.dao.DiaryBookDao;
import app.dialog.PrivacyDialog;
import app.util.AppInitializer;
import app.util.PrefsHelper;
import app.util.ReportManager;
import app.util.ScreenUtils;

public class WelcomeActivity extends BaseActivity {

    /**
     * Delay in milliseconds between sending the startup report and leaving the splash.
     */
    public static final long INTERVAL = 1000;

    @BindView(R.id.iv_bg)
    public ImageView mBgIV;

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void init() {
        // 首先初始化UI
        initUI();
        // 检查是否首次安装
        if (PrefsHelper.getBoolean("is_first_install", true)) {
            // With the default of true, a missing preference counts as a first install; this class
            // does not write the flag itself.
            showPrivacyDialog();
        } else {
            startHomeActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Disable back key during startup
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming back here stops the user from leaving while the delayed navigation is
            // pending.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initUI() {
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();
        // The cast requires the image's parent to supply margin layout params; other params would
        // throw ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mBgIV.getLayoutParams();
        // Example for a 1080×1920 screen: width 1080*0.808 = 872, height 1920*0.49475262 = 949,
        // top margin 1920*0.112443775 = 215 (all truncated).
        layoutParams.width = (int) (screenWidth * 0.808F);
        layoutParams.height = (int) (screenHeight * 0.49475262F);
        layoutParams.topMargin = (int) (screenHeight * 0.112443775F);
    }

    /**
     * 初始化日记数据 - 创建默认笔记本
     */
    private void initDiaryData() {
        // 检查是否已有笔记本
        if (DiaryBookDao.queryAll().isEmpty()) {
            // 创建默认笔记本
            DiaryBookDao.createDefaultBooks();
        }
    }

    /**
     * Nothing beyond the UI is initialised until PrivacyDialog invokes the callback, so declining
     * the dialog leaves the app on this screen.
     */
    private void showPrivacyDialog() {
        PrivacyDialog privacyDialog = new PrivacyDialog(this, () -> {
            // 初始化应用
            AppInitializer.initApp();
            // 初始化日记数据
            initDiaryData();
            startHomeActivity();
        });
        privacyDialog.show();
    }

    private void startHomeActivity() {
        ReportManager.sendStartupReport();
        // 延迟跳转
        MyApp.postDelay(() -> {
            // Read inside the delayed runnable, so the password state at navigation time decides
            // the target.
            String password = PrefsHelper.getString("app_password", "");
            if (TextUtils.isEmpty(password)) {
                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
            } else {
                // Started from the application context, which Android only allows with
                // FLAG_ACTIVITY_NEW_TASK.
                Intent intent = new Intent(MyApp.getContext(), AppUnlockActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApp.getContext().startActivity(intent);
            }
            // Removes the splash from the back stack in both branches.
            finish();
        }, INTERVAL);
    }
}
