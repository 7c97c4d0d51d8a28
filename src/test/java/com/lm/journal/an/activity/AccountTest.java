package com.lm.journal.an.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.database.dao.DiaryBookDao;
import com.lm.journal.an.db.table.DiaryBookTable;
import app.network.ServiceFactory;
import app.util.AppInitializer;
import app.util.JsonUtil;
import app.util.PrefsHelper;
import app.util.UserManager;

import com.lm.journal.an.R;
import com.lm.journal.an.ServerTestBase;
import com.lm.journal.an.activity.user.HonorActivity;
import com.lm.journal.an.activity.user.LoginActivity;
import com.lm.journal.an.activity.user.ModifyUserInfoActivity;
import com.lm.journal.an.activity.user.UserActivity;
import com.lm.journal.an.network.entity.UserEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Account jobs: login, user centre, profile, bindings, account deletion. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTestBase {

    /**
     * Static so the static helpers can record screens; cleared after each test.
     */
    static final List<ActivityController<? extends Activity>> built = new ArrayList<>();

    /** Ends the screens a test built, so their bus subscriptions do not outlive it. */
    @After
    public void destroyScreens() {
        endScreens();
    }

    static void endScreens() {
        // Screens are ended in the order they were built, and the list is cleared so a later test
        // does not end them again.
        for (ActivityController<? extends Activity> c : built) c.pause().stop().destroy();
        built.clear();
    }

    /** Each test starts with a fresh server, as the app's prefs are fresh. */
    @Before
    public void freshServer() throws Exception {
        // stopServer clears the journal.server property and startServer sets it to the new port,
        // so this order leaves it pointing at the fresh server; reversed, the property would end
        // up cleared.
        stopServer();
        startServer();
    }

    static <T extends Activity> T build(Class<T> type, Intent intent) {
        // setup takes the screen through create, start and resume and makes it visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        built.add(controller);
        return controller.get();
    }

    static Intent nextStarted() {
        // idle runs only the tasks due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            // The class comes from the intent's component name; the unchecked cast takes the
            // caller's type on trust, so a wrong T fails where the result is assigned.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return build(type, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static HomeActivity openHome() {
        // a later launch: the agreement was accepted before, so the app initialises at its start
        PrefsHelper.putValue("is_first_install", false);
        AppInitializer.initApp();
        // The welcome screen is built with no intent; after the interval the intent it started is
        // opened as home.
        build(WelcomeActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WelcomeActivity.INTERVAL));
        return open(nextStarted());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Logs in through the login screen with the agreement ticked. */
    static void logIn(int platform) {
        LoginActivity login = build(LoginActivity.class, null);
        // The agreement box is ticked before the platform button, since login is refused without
        // it.
        login.findViewById(R.id.iv_check).performClick();
        login.findViewById(platform).performClick();
        // The login answer arrives off the main thread, so await polls until the user is stored.
        await(UserManager::isLoggedIn);
    }

    static PopupWindow latestPopup() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static UserEntity memberInfo() {
        // Asks the server directly for the current member, bypassing every screen, so tests can
        // compare the server's copy with what the app shows.
        return ServiceFactory.getMemberApi().memberInfo(JsonUtil.buildRequestBody(new HashMap<>())).toBlocking().first();
    }

    @Test
    public void logInWithWeChatFromHomeShowsTheUser() {
        HomeActivity home = openHome();
        // As a guest, tapping the user area starts the login screen.
        home.findViewById(R.id.ll_user_info).performClick();
        LoginActivity login = open(nextStarted());
        login.findViewById(R.id.iv_check).performClick();
        login.findViewById(R.id.rl_wx_login).performClick();
        await(UserManager::isLoggedIn);
        // After login the login screen finishes and home already shows the server's test user
        // name.
        assertTrue(login.isFinishing());
        assertEquals("Test user", text(home, R.id.tv_user_name));
    }

    @Test
    public void userCentreShowsProfileCapacityVipAndLogsOut() {
        HomeActivity home = openHome();
        logIn(R.id.rl_qq_login);
        // VIP is granted on the server only after login, so the user centre must fetch it when it
        // opens.
        server.setVip(UserManager.getUserId(), true);
        UserActivity user = build(UserActivity.class, null);
        assertEquals("Test user", text(user, R.id.userName));
        await(() -> text(user, R.id.cloud_space).startsWith("Used "));
        await(() -> user.findViewById(R.id.vip_logo).getVisibility() == View.VISIBLE);
        assertTrue(text(user, R.id.expire_time), text(user, R.id.expire_time).startsWith("Expires "));
        // A VIP sees the renew label on the open-VIP button.
        assertEquals(user.getString(R.string.vip_renew), text(user, R.id.tv_open_vip));

        user.findViewById(R.id.tv_logout).performClick();
        // Logout asks for confirmation in a popup before clearing the user.
        latestPopup().getContentView().findViewById(R.id.confirm).performClick();
        assertFalse(UserManager.isLoggedIn());
        assertFalse(UserManager.isVip());
        assertEquals("", UserManager.getNickname());
        // Home's name changes only after the main looper runs the posted update.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.user_default_name), text(home, R.id.tv_user_name));
    }

    @Test
    public void renameIsSavedOnTheServer() {
        logIn(R.id.rl_wx_login);
        UserActivity user = build(UserActivity.class, null);
        user.findViewById(R.id.modifyInfo).performClick();
        ModifyUserInfoActivity modify = open(nextStarted());
        modify.findViewById(R.id.rl_modify_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_diary_book_name)).setText("Ya");
        dialog.findViewById(R.id.tv_save).performClick();
        await(() -> "Ya".equals(UserManager.getNickname()));
        // The new name is checked both on the server and on the user centre that is still open.
        assertEquals("Ya", memberInfo().data.userName);
        assertEquals("Ya", text(user, R.id.userName));
    }

    @Test
    public void bindQqThenUnbindIt() {
        logIn(R.id.rl_wx_login);
        ModifyUserInfoActivity modify = build(ModifyUserInfoActivity.class, null);
        modify.findViewById(R.id.rl_bind).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView qq = dialog.findViewById(R.id.qq_bind);
        // Waits for the bindings to load: WeChat, used for the login, shows unbind before QQ is
        // tapped.
        await(() -> dialog.<TextView>findViewById(R.id.wx_bind).getText().toString().equals(modify.getString(R.string.unbind)));
        qq.performClick();
        await(() -> qq.getText().toString().equals(modify.getString(R.string.unbind)));
        qq.performClick();
        // Unbinding asks for confirmation in a popup; binding does not.
        latestPopup().getContentView().findViewById(R.id.tv_confirm).performClick();
        await(() -> qq.getText().toString().equals(modify.getString(R.string.bind)));
        // Unbinding a second platform keeps the user logged in.
        assertTrue(UserManager.isLoggedIn());
    }

    @Test
    public void deleteAccountWipesLocalDataAndRecreatesDefaultBooks() {
        logIn(R.id.rl_wx_login);
        DiaryBookDao.createDefaultBooks();
        DiaryBookTable book = DiaryBookDao.queryAll().get(0);
        // A renamed book marks the local data; its absence after deletion shows the database was
        // wiped and refilled with defaults.
        book.bookName = "Mine";
        DiaryBookDao.createOrUpdate(book);
        ModifyUserInfoActivity modify = build(ModifyUserInfoActivity.class, null);
        modify.findViewById(R.id.rl_bind).performClick();
        // Account deletion is reached from the bind dialog's logoff control, which opens a dialog
        // of its own.
        ShadowDialog.getLatestDialog().findViewById(R.id.logoff).performClick();
        Dialog logoff = ShadowDialog.getLatestDialog();
        View confirm = logoff.findViewById(R.id.confirm);
        // The confirm control may not be enabled at once, so the test waits for it before
        // clicking.
        await(confirm::isEnabled);
        confirm.performClick();
        await(() -> !UserManager.isLoggedIn());
        assertFalse(DiaryBookDao.queryAll().isEmpty());
        assertTrue(DiaryBookDao.queryAll().stream().noneMatch(b -> "Mine".equals(b.bookName)));
        assertTrue(modify.isFinishing());
    }

    @Test
    public void avatarFromTheAlbumIsCroppedSquareAndUploaded() throws Exception {
        logIn(R.id.rl_wx_login);
        ModifyUserInfoActivity modify = build(ModifyUserInfoActivity.class, null);
        modify.findViewById(R.id.rl_modify_head).performClick();
        latestPopup().getContentView().findViewById(R.id.item2).performClick();
        Intent album = nextStarted();
        File picked = png(modify, "picked.png");
        // The album result is faked with the path list under the extra key the picker returns.
        shadowOf(modify).receiveResult(album, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("keyOfEasyPhotosResultPaths", new ArrayList<>(List.of(picked.getPath()))));
        Intent crop = nextStarted();
        assertEquals(PhotoCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(picked.getPath(), crop.getStringExtra("pic"));
        // The crop screen gets the picked path and a 1:1 ratio, so the avatar comes out square.
        assertEquals("1:1", crop.getStringExtra("scale_type"));

        File cropped = png(modify, "cropped.png");
        shadowOf(modify).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("pic", cropped.getPath()));
        // The cropped file disappearing marks the upload done; the icon URL then points into the
        // user's header folder on the server.
        await(() -> !cropped.exists());
        String icon = UserManager.getIcon();
        assertTrue(icon, icon.startsWith(server.baseUrl() + "file/" + UserManager.getUserId() + "/header/"));
        // The server's record can trail the local icon, so it is polled.
        await(() -> icon.equals(memberInfo().data.userImg));
    }

    @Test
    public void profileShowsTheLoginPlatformAndOpensTheHonorPage() {
        logIn(R.id.rl_qq_login);
        ModifyUserInfoActivity modify = build(ModifyUserInfoActivity.class, null);
        // A QQ login shows QQ as the profile's binding.
        assertEquals(modify.getString(R.string.QQ), text(modify, R.id.user_bind));
        assertEquals("Test user", text(modify, R.id.user_name));
        // The fresh server has no honors, so the none label appears once loaded.
        await(() -> text(modify, R.id.honor_name).equals(modify.getString(R.string.none_honor)));
        modify.findViewById(R.id.rl_honor).performClick();
        Intent honor = nextStarted();
        HonorActivity page = open(honor);
        assertEquals(page.getString(R.string.honor_wall), text(page, R.id.tv_title_name));
    }

    @Test
    public void loginWithoutTheAgreementTickedIsRefused() {
        LoginActivity login = build(LoginActivity.class, null);
        View hint = login.findViewById(R.id.unSelected_dialog);
        login.findViewById(R.id.rl_qq_login).performClick();
        // A full second of idling lets delayed work run, so a refusal is not mistaken for a slow
        // login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertFalse(UserManager.isLoggedIn());
        assertFalse(login.isFinishing());

        login.findViewById(R.id.iv_check).performClick();
        // Ticking the box hides the hint again.
        assertEquals(View.GONE, hint.getVisibility());
        login.findViewById(R.id.rl_qq_login).performClick();
        await(UserManager::isLoggedIn);
        assertEquals(UserManager.LOGIN_TYPE_QQ, UserManager.getLoginType());
    }

    @Test
    public void afterLogoutTheLoginScreenMarksTheLastPlatform() {
        logIn(R.id.rl_wx_login);
        // Logging out through UserManager keeps the last platform for the login screen to mark.
        UserManager.logout();
        assertFalse(UserManager.isLoggedIn());
        LoginActivity login = build(LoginActivity.class, null);
        assertEquals(View.VISIBLE, login.findViewById(R.id.wx_last_dialog).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.qq_last_dialog).getVisibility());
    }

    @Test
    public void aMemberInfoErrorLogsOut() {
        logIn(R.id.rl_wx_login);
        // the account is gone on the server (deleted elsewhere)
        ServiceFactory.getMemberApi().logoff(JsonUtil.buildRequestBody(new HashMap<>())).toBlocking().first();
        // Opening home fetches member info; the error for the deleted account logs the user out.
        openHome();
        await(() -> !UserManager.isLoggedIn());
    }

    @Test
    public void unbindingTheOnlyLoginIsRefusedAndUnbindingTheLoginPlatformLogsOut() {
        logIn(R.id.rl_wx_login);
        ModifyUserInfoActivity modify = build(ModifyUserInfoActivity.class, null);
        modify.findViewById(R.id.rl_bind).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView wx = dialog.findViewById(R.id.wx_bind);
        TextView qq = dialog.findViewById(R.id.qq_bind);
        String unbind = modify.getString(R.string.unbind);
        await(() -> wx.getText().toString().equals(unbind));
        wx.performClick();
        PopupWindow confirm = latestPopup();
        confirm.getContentView().findViewById(R.id.tv_confirm).performClick();
        // A refusal gives nothing to wait for, so the looper is idled a fixed second before
        // checking that the user is still logged in and WeChat still bound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(UserManager.isLoggedIn());
        assertEquals(unbind, wx.getText().toString());

        // Binding QQ first means WeChat is no longer the only login; unbinding it then logs out,
        // because it is the platform in use.
        qq.performClick();
        await(() -> qq.getText().toString().equals(unbind));
        wx.performClick();
        latestPopup().getContentView().findViewById(R.id.tv_confirm).performClick();
        await(() -> !UserManager.isLoggedIn());
        assertTrue(modify.isFinishing());
    }

    static File png(Activity activity, String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        // A blank 8 by 8 ARGB picture is enough for the decode and crop paths; PNG is lossless, so
        // the quality value 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A view by its text. */
    static View find(View root, String text) {
        // contentEquals compares the characters, so styled text matches too; the search is
        // depth-first and returns the first match in child order.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
