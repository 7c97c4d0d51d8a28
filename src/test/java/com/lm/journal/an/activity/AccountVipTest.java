/*
 * Drives the VIP and payment screens under Robolectric against the test server, using
 * AccountTest's helpers to log in, open each started activity, find views and read the latest
 * popup. Each test walks one user job through taps. It then checks three things together:
 * UserManager's VIP flags, the member info the server returns, and the views on screen. Every
 * payment attempt here ends in the pay_fail toast with no VIP or honor granted. The server is
 * stopped and started before each test, and the screens the helpers opened are ended after it.
 */
package com.lm.journal.an.activity;

import static com.lm.journal.an.activity.AccountTest.build;
import static com.lm.journal.an.activity.AccountTest.latestPopup;
import static com.lm.journal.an.activity.AccountTest.logIn;
import static com.lm.journal.an.activity.AccountTest.memberInfo;
import static com.lm.journal.an.activity.AccountTest.nextStarted;
import static com.lm.journal.an.activity.AccountTest.open;
import static com.lm.journal.an.activity.AccountTest.openHome;
import static com.lm.journal.an.activity.AccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.PaySuccessDialog;
import app.util.UserManager;

import com.lm.journal.an.R;
import com.lm.journal.an.ServerTestBase;
import com.lm.journal.an.activity.user.LoginActivity;
import com.lm.journal.an.activity.user.UserActivity;
import com.lm.journal.an.network.entity.UserEntity;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** VIP and payment jobs: buy VIP, VIP state, records, tips; payment never succeeds by itself. */
@RunWith(RobolectricTestRunner.class)
public class AccountVipTest extends ServerTestBase {

    /**
     * Restarts the server before each test, so every test begins against a newly started server.
     */
    @Before
    public void freshServer() throws Exception {
        stopServer();
        startServer();
    }

    /**
     * Ends the screens that AccountTest's helpers opened, so activities from one test do not keep
     * reacting while the next one runs.
     */
    @After
    public void destroyScreens() {
        AccountTest.endScreens();
    }

    @Test
    public void buyVipFromHomeAnswersUnpaid() {
        logIn(R.id.rl_wx_login);
        HomeActivity home = openHome();
        // Home shows the VIP entry only after it has loaded, so the test waits for it before
        // tapping it.
        await(() -> home.findViewById(R.id.jump_to_vip_view).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.jump_to_vip_view).performClick();
        VipActivity vip = open(nextStarted());
        // the goods row puts the top good ("SVIP 年卡", 68 yuan) first and selects it
        await(() -> AccountTest.find(vip.getWindow().getDecorView(), "SVIP 年卡") != null);
        // Tapping subscribe opens the pay popup for the good currently selected.
        vip.findViewById(R.id.subscribe).performClick();
        PopupWindow pay = latestPopup();
        // The popup's price belongs to the selected good, so ¥68 shows that subscribe acted on the
        // first, preselected good.
        assertEquals("¥68", ((TextView) pay.getContentView().findViewById(R.id.price)).getText().toString());
        pay.getContentView().findViewById(R.id.pay).performClick();
        pay.getContentView().findViewById(R.id.rl_ali_pay).performClick();
        pay.getContentView().findViewById(R.id.pay).performClick();
        // the Alipay SDK answers on its own thread
        await(() -> vip.getString(R.string.pay_fail).equals(ShadowToast.getTextOfLatestToast()));
        // The failed payment must leave VIP off in all three places: the local flag, the server's
        // vipList and the logo on the VIP screen.
        assertFalse(UserManager.isVip());
        assertTrue(memberInfo().data.vipList.isEmpty());
        assertEquals(View.GONE, vip.findViewById(R.id.vip_logo).getVisibility());
    }

    @Test
    public void vipSetOnTheServerShowsOnTheVipScreen() {
        logIn(R.id.rl_qq_login);
        // The VIP is set on the server only, so the logo and UserManager.isVip can turn on only
        // after the VIP screen fetches this user's state.
        server.setVip(UserManager.getUserId(), true);
        VipActivity vip = build(VipActivity.class, null);
        await(() -> vip.findViewById(R.id.vip_logo).getVisibility() == View.VISIBLE);
        assertTrue(text(vip, R.id.vip_state_desc).startsWith("VIP until "));
        assertTrue(UserManager.isVip());
    }

    @Test
    public void vipRecordsListWhatTheServerHolds() {
        logIn(R.id.rl_qq_login);
        server.setVip(UserManager.getUserId(), true);
        UserActivity user = build(UserActivity.class, null);
        user.findViewById(R.id.openRecord).performClick();
        VipRecordActivity records = open(nextStarted());
        RecyclerView list = records.findViewById(R.id.recyclerView);
        // mDataList fills before the RecyclerView lays out its rows. Idling the main looper for
        // 100 ms lets that layout run before the children are counted.
        await(() -> records.mDataList.size() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, list.getChildCount());
        assertEquals("SVIP", ((TextView) list.getChildAt(0).findViewById(R.id.vip_name)).getText().toString());
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.vip_start_time)).getText().toString().startsWith("Since "));
    }

    @Test
    public void tipFromTheToolboxNeverSucceedsByItself() {
        // No login happens first, so this tip flow runs as a logged-out user.
        HomeActivity home = openHome();
        home.findViewById(R.id.ll_util).performClick();
        UtilActivity util = open(nextStarted());
        // The reward tool is found by its label text, and the clickable ll_item sits in that
        // label's parent.
        View label = AccountTest.find(util.getWindow().getDecorView(), util.getString(R.string.reward_yaya));
        ((View) label.getParent()).findViewById(R.id.ll_item).performClick();
        BonusActivity bonus = open(nextStarted());
        // Waits for mBonusBean to load, because the pay button shows a price only after it does.
        await(() -> bonus.mBonusBean != null);
        // The button's own text is the failure message, so a wrong label shows up in the test
        // output.
        assertTrue(text(bonus, R.id.pay), text(bonus, R.id.pay).startsWith("Pay ¥"));
        bonus.findViewById(R.id.pay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The presence of tv_font_name marks the latest dialog as the expected payment layout.
        assertNotNull(dialog.findViewById(R.id.tv_font_name));
        dialog.findViewById(R.id.ll_alipay).performClick();
        dialog.findViewById(R.id.tv_pay).performClick();
        await(() -> bonus.getString(R.string.pay_fail).equals(ShadowToast.getTextOfLatestToast()));

        // After the failure, no temp honor is set, no PaySuccessDialog was ever shown, and the pay
        // dialog stays open.
        assertFalse(UserManager.isTempHonor());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof PaySuccessDialog));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void buyingVipNeedsLogin() {
        // No logIn call here, so the VIP screen runs logged out.
        VipActivity vip = build(VipActivity.class, null);
        // Waits for mCurGoodBean, so subscribe has a good to act on and the login check is what
        // stops it.
        await(() -> vip.mCurGoodBean != null);
        vip.findViewById(R.id.subscribe).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The pay popup is never created when the user has to log in first.
        assertNull(vip.mPayPopup);
    }

    @Test
    public void aLocalVipFlagIsClearedWhenTheServerHasNoVipAndTheNoticeShowsOnce() {
        logIn(R.id.rl_wx_login);
        // Forces the local VIP flag on while the server holds no VIP for this user, so home's
        // check has to clear it.
        UserManager.setVip(true);
        HomeActivity home = openHome();
        await(() -> !UserManager.isVip());
        // The first time the flag is cleared, home shows the vip_is_failure notice and hides the
        // logo.
        assertEquals(View.VISIBLE, home.findViewById(R.id.vip_is_failure).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.vip_logo).getVisibility());

        // The same mismatch is set up again; the second home clears the flag but keeps the notice
        // hidden, because the notice is shown only once.
        UserManager.setVip(true);
        HomeActivity again = openHome();
        await(() -> !UserManager.isVip());
        assertEquals(View.GONE, again.findViewById(R.id.vip_is_failure).getVisibility());
    }

    @Test
    public void onlyAnUnexpiredOrForeverSvipEntryCountsAsVip() {
        // Cases for hasSvip. A null list gives false. An svip that ended 1000 ms ago and is not
        // forever gives false. A forever "vip" entry gives false, because only the svip type
        // counts. A forever svip that has ended gives true. An unexpired svip gives true. isVip is
        // checked right after a false answer and after a true one.
        long now = System.currentTimeMillis();
        assertFalse(UserManager.hasSvip(null));
        assertFalse(UserManager.hasSvip(List.of(entry("svip", now - 1000, 0))));
        assertFalse(UserManager.isVip());
        assertFalse(UserManager.hasSvip(List.of(entry("vip", now + 100000, 1))));
        assertTrue(UserManager.hasSvip(List.of(entry("vip", now + 100000, 0), entry("svip", now - 1000, 1))));
        assertTrue(UserManager.isVip());
        assertTrue(UserManager.hasSvip(List.of(entry("svip", now + 100000, 0))));
    }

    /**
     * Builds one VIP list entry; forever is passed as 1 for a forever entry and 0 otherwise.
     */
    static UserEntity.VipListDTO entry(String type, long endTime, int forever) {
        UserEntity.VipListDTO dto = new UserEntity.VipListDTO();
        dto.vipType = type;
        dto.endTime = endTime;
        dto.isForever = forever;
        return dto;
    }
}
