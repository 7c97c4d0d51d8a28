/*
 * Exercises the app password lock, toolbox entries, web pages, promotions and background reports
 * by starting real screens under Robolectric against a test server. Most flows begin with
 * launch(), which skips the first-install path, runs WelcomeActivity for its INTERVAL on the main
 * looper's clock and returns the intent it started (home or the unlock screen). nextStarted() and
 * open() chain every step: idle the looper, pop the next started intent, then build whatever class
 * that intent names. Lock state lives in the PrefsHelper keys "app_password" and
 * "is_open_fingerprint_unlock". Tests set these directly or check them after typing.
 * AppUtils.lastClickTime is zeroed before taps so an earlier tap cannot block them.
 */
package com.lm.journal.an.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import app.util.PayCompleteHelper;
import app.util.PeriodicTimer;
import app.util.PrefsHelper;
import app.util.ReportManager;
import app.util.permission.PermissionUtils;

import com.lm.journal.an.BuildConfig;
import com.lm.journal.an.R;
import com.lm.journal.an.ServerTestBase;
import com.lm.journal.an.activity.user.LoginActivity;
import com.lm.journal.an.fragment.TemplateListFragment;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

/** App password lock, toolbox, web pages, promotions and background reports. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest extends ServerTestBase {

    static Intent nextStarted() {
        // Idling first lets clicks that post their startActivity run; the result is null when
        // nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            // The class comes from the intent's component, so callers need not name it; a null
            // intent fails here with NullPointerException, and an unknown class is rethrown as
            // IllegalStateException.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static Intent launch() {
        // Without this flag WelcomeActivity shows its agreement dialog instead, which
        // agreementPageOpensInTheWebView relies on.
        PrefsHelper.putValue("is_first_install", false);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Advancing the fake clock by INTERVAL runs the welcome screen's delayed start of the next
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WelcomeActivity.INTERVAL));
        return nextStarted();
    }

    static UtilActivity openToolbox() {
        HomeActivity home = open(launch());
        // This tap does not reset lastClickTime, so openToolbox must run before other taps in a
        // test.
        home.findViewById(R.id.ll_util).performClick();
        return open(nextStarted());
    }

    /** Taps the toolbox entry whose label is the given string. */
    static void tap(Activity activity, int nameRes) {
        AppUtils.lastClickTime = 0;
        // The label is found by its exact text anywhere in the window; its parent must hold an
        // R.id.ll_item, or findViewById returns null and the click throws.
        View label = find(activity.getWindow().getDecorView(), activity.getString(nameRes));
        if (label == null) fail("no entry " + activity.getString(nameRes));
        ((View) label.getParent()).findViewById(R.id.ll_item).performClick();
    }

    static View find(View v, String text) {
        // contentEquals compares against any CharSequence, so styled text still matches; the
        // search is depth-first and returns the first match, or null.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void type(Activity activity, String digits) {
        ((EditText) activity.findViewById(R.id.et_pwd)).setText(digits);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void setPasswordThenRelaunchUnlocksOnlyWithIt() {
        UtilActivity util = openToolbox();
        tap(util, R.string.password_unlock);
        PasswordActivity password = open(nextStarted());
        AppUtils.lastClickTime = 0;
        password.findViewById(R.id.rl_password_switch).performClick();
        PasswordSettingActivity setting = open(nextStarted());
        // The same four digits twice set the password; relaunching then goes to the unlock screen.
        type(setting, "1234");
        type(setting, "1234");
        assertTrue(setting.isFinishing());
        assertEquals("1234", PrefsHelper.getString("app_password", ""));

        Intent next = launch();
        assertEquals(AppUnlockActivity.class.getName(), next.getComponent().getClassName());
        AppUnlockActivity unlock = open(next);
        // A wrong code keeps the unlock screen open, starts nothing and shows password_error in
        // the tip.
        type(unlock, "4321");
        assertFalse(unlock.isFinishing());
        assertNull(nextStarted());
        assertEquals(unlock.getString(R.string.password_error),
                ((TextView) unlock.findViewById(R.id.tv_pwd_tip)).getText().toString());
        type(unlock, "1234");
        assertTrue(unlock.isFinishing());
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    static String tip(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_pwd_tip)).getText().toString();
    }

    @Test
    public void resetNeedsTheOldPasswordAndSwitchingOffRemovesIt() {
        // With a password already stored, the reset row is visible; reset asks for the old code
        // first, so 9999 is rejected with error_old_pwd.
        PrefsHelper.putValue("app_password", "1234");
        PasswordActivity password = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        assertEquals(View.VISIBLE, password.mResetPasswordRL.getVisibility());
        AppUtils.lastClickTime = 0;
        password.mResetPasswordRL.performClick();
        PasswordSettingActivity reset = open(nextStarted());
        type(reset, "9999");
        assertEquals(reset.getString(R.string.error_old_pwd), tip(reset));
        // After the old code 1234, the new code 5678 must be entered twice.
        type(reset, "1234");
        type(reset, "5678");
        type(reset, "5678");
        assertTrue(reset.isFinishing());
        assertEquals("5678", PrefsHelper.getString("app_password", ""));

        // The fingerprint flag is set first; reading it with a default of true means the later
        // check passes only if false was actually stored when the switch was turned off.
        PrefsHelper.putValue("is_open_fingerprint_unlock", true);
        AppUtils.lastClickTime = 0;
        password.findViewById(R.id.rl_password_switch).performClick();
        assertEquals("", PrefsHelper.getString("app_password", ""));
        assertFalse(PrefsHelper.getBoolean("is_open_fingerprint_unlock", true));
        assertEquals(View.GONE, password.mResetPasswordRL.getVisibility());
        // With no password stored, launch goes straight to the home screen.
        assertEquals(HomeActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void toolboxOpensEachOfItsEntries() {
        // Storage permissions are granted up front so entries that check them start their screens
        // rather than a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UtilActivity util = openToolbox();
        // Each row pairs an entry label with the screen its tap must start next.
        Object[][] screens = {
                {R.string.cloud_save, LoginActivity.class}, {R.string.password_unlock, PasswordActivity.class},
                {R.string.recycle_bin, RecyclerActivity.class}, {R.string.cutout, EasyPhotosActivity.class},
                {R.string.calendar, CalendarActivity.class}, {R.string.reward_yaya, BonusActivity.class},
                {R.string.feedback, FeedbackActivity.class}, {R.string.about_version, AboutActivity.class},
                {R.string.follow_WX, WeixinActivity.class}};
        for (Object[] s : screens) {
            tap(util, (Integer) s[0]);
            // Each tap must start exactly one screen; the next intent in the queue is the one
            // checked.
            assertEquals(((Class<?>) s[1]).getName(), nextStarted().getComponent().getClassName());
        }
        tap(util, R.string.recommend_to_friends);
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The share entry starts a chooser wrapping an ACTION_SEND intent.
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        tap(util, R.string.follow_weibo);
        assertEquals("sinaweibo", nextStarted().getData().getScheme());
        // an app that is not installed: the scheme resolves to nothing
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(util, R.string.follow_douyin);
        // With unresolved intents made to fail, the app shows a toast made of the entry label
        // followed by " is not installed".
        assertEquals(util.getString(R.string.follow_douyin) + " is not installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutFeedbackAndQrScreensShowTheirContent() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version label must show BuildConfig.VERSION_NAME.
        assertEquals(BuildConfig.VERSION_NAME, ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // the X5 view runs on the system web view here; its client keeps WeChat links out of the page
        android.webkit.WebView page = (android.webkit.WebView) feedback.mWebView.getView();
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://dl/business"));
        assertEquals("weixin", nextStarted().getData().getScheme());
        // The page's own URL is also taken over, and the client loads it into the same view.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, feedback.mUrl));
        assertEquals(feedback.mUrl, page.getUrl());

        WeixinActivity weixin = Robolectric.buildActivity(WeixinActivity.class).setup().get();
        View qr = weixin.findViewById(R.id.imageView);
        // Only a touch-down is sent; idling 900 ms, beyond the long-press timeout, lets the long
        // press fire and save the QR image.
        qr.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(weixin.getString(R.string.image_save_to_album), ShadowToast.getTextOfLatestToast());
        // The first insert into the content resolver must target Pictures/<app name> as its
        // relative path.
        assertEquals("Pictures/" + weixin.getString(R.string.app_name), shadowOf(weixin.getContentResolver())
                .getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.RELATIVE_PATH));
    }

    @Test
    public void agreementPageOpensInTheWebView() {
        // With first install still in effect the welcome screen shows its agreement dialog; the
        // agreement link opens the web view with a title and URL from string resources.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_user_agreement).performClick();
        WebViewActivity web = open(nextStarted());
        assertEquals(web.getString(R.string.user_agreement), web.mTitleNameTV.getText().toString());
        assertEquals(web.getString(R.string.user_agreement_html), web.mWebView.getUrl());
    }

    @Test
    public void startupAndHeartbeatReportsReachTheServer() {
        open(launch());
        // Startup and heartbeat reports arrive asynchronously, so each endpoint is polled until it
        // has a report; the startup report must carry androidId.
        await(() -> !server.reports("report/count/start").isEmpty());
        await(() -> !server.reports("report/count/data").isEmpty());
        assertTrue(server.reports("report/count/start").get(0).has("androidId"));
    }

    @Test
    public void promotionsOpenTheirTargetsThroughTheRouter() {
        HomeActivity home = open(launch());
        home.findViewById(R.id.ll_shop).performClick();
        ShopActivity shop = open(nextStarted());
        // The shop's jump data comes from the server; the VIP tap then routes back to the shop
        // with stickerCode "B003".
        await(() -> shop.mJumpDTO != null);
        shop.findViewById(R.id.ll_vip).performClick();
        Intent brand = nextStarted();
        assertEquals(ShopActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals("B003", brand.getStringExtra("stickerCode"));

        // a template list's banner (the entry put before the templates)
        home.findViewById(R.id.iv_add_diary).performClick();
        CreateTemplateActivity create = open(nextStarted());
        // A one-element array lets the lambda store its find; fragments are polled until a
        // template list has data whose first item carries jumpInfo.
        TemplateListFragment[] found = new TemplateListFragment[1];
        await(() -> {
            for (Fragment f : create.getSupportFragmentManager().getFragments()) {
                if (f instanceof TemplateListFragment && !((TemplateListFragment) f).mListData.isEmpty()
                        && ((TemplateListFragment) f).mListData.get(0).jumpInfo != null) found[0] = (TemplateListFragment) f;
            }
            return found[0] != null;
        });
        TemplateListFragment list = found[0];
        // The holder for position 0 is created and bound by hand, so the test does not depend on
        // the RecyclerView having laid out that row.
        RecyclerView.ViewHolder banner = list.mAdapter.createViewHolder(list.mRecyclerView, list.mAdapter.getItemViewType(0));
        list.mAdapter.bindViewHolder(banner, 0);
        banner.itemView.findViewById(R.id.image).performClick();
        assertEquals(VipActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The banner tap opens VipActivity and must send exactly one jump_click event for code J3.
        await(() -> events("jump_click", "J3") == 1);
    }

    static int events(String type, String code) {
        int n = 0;
        // An event counts only when both type and relaCode match; a report missing either field
        // makes get(...) return null and throws.
        for (JsonObject r : server.reports("report/count/event/tracking")) {
            if (type.equals(r.get("type").getAsString()) && code.equals(r.get("relaCode").getAsString())) n++;
        }
        return n;
    }

    // ---------------------------------------------------------------- rules the jobs rest on

    @Test
    public void screenOffLocksAgainAndUnlockingReturnsToTheOpenScreen() {
        HomeActivity home = open(launch());
        // With no password set, screen-off starts nothing; once one is stored, the same broadcast
        // opens the unlock screen.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertNull(nextStarted());
        PrefsHelper.putValue("app_password", "2468");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppUnlockActivity unlock = open(nextStarted());
        // Back does not close the unlock screen; the right code closes it without starting another
        // screen, leaving home open underneath.
        unlock.onBackPressed();
        assertFalse(unlock.isFinishing());
        type(unlock, "2468");
        assertTrue(unlock.isFinishing());
        assertNull(nextStarted());
        assertFalse(home.isFinishing());
    }

    @Test
    public void fingerprintUnlocksOnlyWhereTheDeviceHasOne() {
        PrefsHelper.putValue("app_password", "1234");
        PrefsHelper.putValue("is_open_fingerprint_unlock", true);
        AppUnlockActivity noSensor = open(launch());
        // The default shadow has no fingerprint hardware, so the fingerprint row is hidden even
        // with the option on.
        assertEquals(View.GONE, noSensor.mFingerprintUnlockLL.getVisibility());

        ShadowFingerprintManager fingerprints = Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        // With hardware reported and one fingerprint enrolled, the row shows; a failed match sets
        // fingerprint_not_match and a success unlocks into home.
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        AppUnlockActivity unlock = open(launch());
        assertEquals(View.VISIBLE, unlock.mFingerprintUnlockLL.getVisibility());
        fingerprints.authenticationFails();
        assertEquals(unlock.getString(R.string.fingerprint_not_match), tip(unlock));
        assertFalse(unlock.isFinishing());
        fingerprints.authenticationSucceeds();
        assertTrue(unlock.isFinishing());
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aNewPasswordNeedsTwoEqualEntries() {
        PasswordSettingActivity setting = Robolectric.buildActivity(PasswordSettingActivity.class).setup().get();
        type(setting, "1111");
        // The first entry prompts for a second; a mismatch shows pwd_not_same and stores nothing.
        assertEquals(setting.getString(R.string.again_input_new_pwd), tip(setting));
        type(setting, "2222");
        assertEquals(setting.getString(R.string.pwd_not_same), tip(setting));
        assertFalse(setting.isFinishing());
        assertEquals("", PrefsHelper.getString("app_password", ""));
        // After a mismatch the flow starts again, so a fresh matching pair 3333 is needed to save.
        type(setting, "3333");
        type(setting, "3333");
        assertEquals("3333", PrefsHelper.getString("app_password", ""));
    }

    @Test
    public void aDeletedDigitHidesItsDot() {
        PasswordSettingActivity setting = Robolectric.buildActivity(PasswordSettingActivity.class).setup().get();
        type(setting, "12");
        assertEquals(View.VISIBLE, setting.findViewById(R.id.iv_pw2).getVisibility());
        // Replacing "12" with "1" stands for deleting the second digit, so its dot must hide while
        // the first stays shown.
        type(setting, "1");
        assertEquals(View.VISIBLE, setting.findViewById(R.id.iv_pw1).getVisibility());
        assertEquals(View.GONE, setting.findViewById(R.id.iv_pw2).getVisibility());
    }

    @Test
    public void feedbackWithoutStoragePermissionOpensNothing() {
        UtilActivity util = openToolbox();
        tap(util, R.string.feedback);
        // Without storage permission the tap starts a permission request rather than the feedback
        // screen.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());
        // One of the two permissions denied is enough for nothing to start and for the
        // permission-denied toast to show.
        util.onRequestPermissionsResult(PermissionUtils.REQUEST_CODE,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertNull(nextStarted());
        assertTrue(ShadowToast.showedToast("权限被拒绝，请在设置中开启相关权限"));
    }

    @Test
    public void paymentReportAndHeartbeatShareTheFirstSendMark() {
        // Stopping the periodic timer keeps automatic heartbeats from changing the counts; beats
        // is the baseline index of the next heartbeat report.
        PeriodicTimer.stop();
        ReportManager.isFirstSend = true;
        int beats = server.reports("report/count/data").size();
        PayCompleteHelper.complete();
        await(() -> server.reports("report/count/virtual/payment").size() == 1);
        JsonObject payment = server.reports("report/count/virtual/payment").get(0);
        // The payment report, sent first after the mark is reset, carries isFirstSend true and
        // package name "journal".
        assertTrue(payment.get("isFirstSend").getAsBoolean());
        assertEquals("journal", payment.getAsJsonObject("appInfo").get("pkg").getAsString());

        ReportManager.sendHeartReport();
        await(() -> server.reports("report/count/data").size() == beats + 1);
        // The heartbeat sent after the payment carries isFirstSend false, so the first report
        // clears the shared mark.
        assertFalse(server.reports("report/count/data").get(beats).get("isFirstSend").getAsBoolean());
    }
}
