/*
 * Drives the app under Robolectric against the local server that ServerTestBase provides. Each
 * test goes from first launch through the home screen's duck and the scene list into a chat or
 * module screen. The first submit in each test opens login, and the test submits again once logged
 * in. The checks look at the screen's list data, session id, waiting flag, status, toasts and the
 * rows on screen. Every step reads started activities in order through next(), so each started
 * intent must be consumed before the test looks for the following one.
 */
package com.lm.journal.an.activity.chatGPT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.UploadConfirmDialog;
import app.util.AppInitializer;
import app.util.AppUtils;
import app.util.UserManager;

import com.lm.journal.an.R;
import com.lm.journal.an.ServerTestBase;
import com.lm.journal.an.activity.HomeActivity;
import com.lm.journal.an.activity.VipActivity;
import com.lm.journal.an.activity.WelcomeActivity;
import com.lm.journal.an.activity.user.LoginActivity;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.JournalServer;

/** The AI assistant from the home screen's duck: a chat scene over several turns and a writing module. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends ServerTestBase {

    /** ButterKnife's clicks stay shut until a posted task runs; a test that ended right after a click leaves them shut. */
    @Before
    public void openButterKnifeClicks() throws Exception {
        // The field is static, so setBoolean takes null as its receiver. Without it, the first
        // click in a test could be swallowed by a debounce left shut by the previous test.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    private static Intent next() {
        // Removes and returns the oldest started-activity intent not read yet, or null when none
        // is left; the VIP test relies on that null to prove nothing else was opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so its views and
        // click bindings exist before the test touches them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void click(View view) {
        // a tap after the app's 700 ms throttle; ButterKnife's click debounce opens again on the next looper turn
        AppUtils.lastClickTime = 0;
        view.performClick();
        // Runs every main-looper task due now, so whatever the click posts (a started activity, a
        // network callback, the debounce reset) has happened when the helper returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** First launch: agree to the privacy policy, which syncs shield_chat, then the home screen. */
    private static HomeActivity home() {
        // A static flag set by an earlier test in the same JVM is cleared before the welcome
        // screen is built again.
        AppInitializer.initialized = false;
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        // Moves the looper clock forward by the welcome delay, so the delayed start of the home
        // screen is queued before open() reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WelcomeActivity.INTERVAL));
        return open(HomeActivity.class, next());
    }

    /** Home -> duck -> scene list -> the scene at position. */
    private static Intent scene(int position) {
        HomeActivity home = home();
        View duck = home.findViewById(R.id.rl_ai_duck);
        await(() -> duck.getVisibility() == View.VISIBLE);
        // Discards one pending started intent so that the next read after the duck tap returns the
        // duck's intent.
        next();
        click(home.findViewById(R.id.iv_ai_duck));
        ChatGPTHomeActivity list = open(ChatGPTHomeActivity.class, next());
        RecyclerView scenes = list.findViewById(R.id.recyclerView);
        // The tests expect three scenes: position 0 opens ChatAiActivity, and positions 1 and 2
        // open ChatModuleActivity, the last one requiring VIP.
        await(() -> scenes.getChildCount() == 3);
        click(scenes.getChildAt(position).findViewById(R.id.iv_img));
        return next();
    }

    /** The app's own login: LoginActivity with the agreement ticked, WeChat on the Umeng stand-in. */
    private static void login() {
        // Only valid right after a submit by a user who is not logged in, because that submit is
        // what starts LoginActivity.
        LoginActivity login = open(LoginActivity.class, next());
        login.findViewById(R.id.iv_check).performClick();
        click(login.findViewById(R.id.rl_wx_login));
        await(() -> UserManager.isLoggedIn() && login.isFinishing());
    }

    /** The texts the list shows, from its tv_content rows. */
    private static String shown(RecyclerView list) {
        // Only attached children are read, so rows scrolled off screen are missing. That is why
        // the tests match with endsWith or contains. For example, rows "hello" and a reply give
        // "hello|reply|", and rows without tv_content add nothing.
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.tv_content);
            if (content != null) texts.append(content.getText()).append('|');
        }
        return texts.toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void twoTurnChatKeepsTheSessionAndShowsBothReplies() {
        ChatAiActivity chat = open(ChatAiActivity.class, scene(0));
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        EditText input = chat.findViewById(R.id.et_content);
        input.setText("hello");
        click(chat.findViewById(R.id.tv_submit));
        login();
        // The submit that asked for login sent nothing: the list still holds only its single
        // opening entry.
        assertEquals(1, chat.mListData.size());

        // The input still holds "hello" from before login, so this tap sends it.
        click(chat.findViewById(R.id.tv_submit));
        await(() -> !chat.mIsWaiting);
        String session = chat.mSessionId;
        input.setText("again");
        click(chat.findViewById(R.id.tv_submit));
        await(() -> !chat.mIsWaiting);

        assertEquals(session, chat.mSessionId);
        // One opening entry plus a question and a reply for each of the two turns: 1 + 2 × 2 = 5.
        assertEquals(5, chat.mListData.size());
        String first = "鸭鸭听到你说「hello」。这是我们今天的第1句对话，记得把它写进手帐哦。";
        String second = "鸭鸭听到你说「again」。这是我们今天的第2句对话，记得把它写进手帐哦。";
        // The replies number the turns 1 and 2, which shows that the server counted both questions
        // in the same session.
        await(() -> shown(list).endsWith("hello|" + first + "|again|" + second + "|"));
    }

    @Test
    public void moduleRefusesAnEmptyRequiredFieldThenWritesFromTheParams() {
        ChatModuleActivity module = open(ChatModuleActivity.class, scene(1));
        click(module.findViewById(R.id.ll_submit));
        login();
        RecyclerView list = module.findViewById(R.id.recyclerView);
        // This scene has two parameter rows, and the first comes prefilled.
        await(() -> list.getChildCount() == 2);
        EditText topic = list.getChildAt(0).findViewById(R.id.et_content);
        assertEquals("周末", topic.getText().toString());

        topic.setText("");
        click(module.findViewById(R.id.ll_submit));
        assertEquals(module.getString(R.string.please_input_content), toast());
        // The refused submit adds no row and starts no request.
        assertEquals(2, module.mListData.size());
        assertFalse(module.mIsWaiting);

        // the refused row is bound again (a new holder may take it): type into the row the list now shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        topic = list.getChildAt(0).findViewById(R.id.et_content);
        topic.setText("海边");
        click(module.findViewById(R.id.ll_submit));
        await(() -> !module.mIsWaiting);
        // Two parameter rows plus one reply.
        assertEquals(3, module.mListData.size());
        // The reply carries "海边" instead of the default "周末", so the edited row's text is what was
        // sent.
        await(() -> shown(list).contains("今天的主题是「海边」。心情：开心。从早上的第一缕阳光开始，海边的故事慢慢展开……"));
        assertEquals(module.getString(R.string.regenerate_response), ((TextView) module.findViewById(R.id.tv_submit)).getText().toString());
    }

    @Test
    public void vipSceneAnswers1019WithVipScreenAndFailedRowThenWritesOnceVip() {
        ChatModuleActivity module = open(ChatModuleActivity.class, scene(2));
        click(module.findViewById(R.id.ll_submit));
        login();
        RecyclerView list = module.findViewById(R.id.recyclerView);
        // The VIP scene has a single parameter row.
        await(() -> list.getChildCount() == 1);
        list.getChildAt(0).<EditText>findViewById(R.id.et_content).setText("雨天");

        click(module.findViewById(R.id.ll_submit));
        await(() -> !module.mIsWaiting);
        // A non-VIP user gets the 1019 answer, and the app responds by starting VipActivity;
        // open() fails if that intent is absent.
        open(VipActivity.class, next());
        // Status 2 is the failed state here, as it is after a failed stream in the last test.
        assertEquals(2, module.mAIBean.status);
        assertEquals(View.VISIBLE, module.findViewById(R.id.iv_reload).getVisibility());
        await(() -> shown(list).contains(module.getString(R.string.ai_reply_failed)));

        server.setVip(UserManager.getUserId(), true);
        click(module.findViewById(R.id.ll_submit));
        await(() -> !module.mIsWaiting);
        // Still one row plus one reply: the retry replaced the failed reply rather than appending
        // a second one.
        assertEquals(2, module.mListData.size());
        assertEquals(0, module.mAIBean.status);
        assertEquals(View.GONE, module.findViewById(R.id.iv_reload).getVisibility());
        await(() -> shown(list).contains("润色后：雨天。"));
        // The successful retry started no further activity, in particular not VipActivity again.
        assertNull(next());
    }

    @Test
    public void whileAReplyStreamsSubmitWaitsAndBackAsksBeforeLeaving() {
        ChatAiActivity chat = open(ChatAiActivity.class, scene(0));
        click(chat.findViewById(R.id.tv_submit));
        login();
        EditText input = chat.findViewById(R.id.et_content);
        // Text that is only spaces is treated as empty: a toast appears and no row is added.
        input.setText("   ");
        click(chat.findViewById(R.id.tv_submit));
        assertEquals(chat.getString(R.string.please_input_content), toast());
        assertEquals(1, chat.mListData.size());

        // both taps come before the main looper turns, so the first reply is still streaming
        View submit = chat.findViewById(R.id.tv_submit);
        input.setText("one");
        // Each direct tap resets the app's 700 ms throttle, since both taps happen at the same
        // moment.
        AppUtils.lastClickTime = 0;
        submit.performClick();
        input.setText("two");
        AppUtils.lastClickTime = 0;
        // onClickView is called directly because ButterKnife's debounce stays shut after the first
        // performClick until the looper turns.
        chat.onClickView(submit);
        assertEquals(chat.getString(R.string.please_wait_reply_complete), toast());
        // One opening entry plus "one" and its streaming reply; "two" was never added.
        assertEquals(3, chat.mListData.size());
        // Back while a reply is still streaming shows UploadConfirmDialog instead of leaving.
        chat.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof UploadConfirmDialog && confirm.isShowing());
        assertFalse(chat.isFinishing());
        confirm.dismiss();

        await(() -> !chat.mIsWaiting);
        // Index 2 is the reply to the first question, now complete.
        assertTrue(chat.mListData.get(2).content.contains("「one」"));
        chat.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Once nothing is streaming, back finishes the activity without asking.
        assertTrue(chat.isFinishing());
    }

    @Test
    public void aFailedStreamOffersReloadWhichResendsTheQuestionIntoTheSameReply() {
        ChatAiActivity chat = open(ChatAiActivity.class, scene(0));
        click(chat.findViewById(R.id.tv_submit));
        login();
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        int port = Integer.parseInt(server.baseUrl().replaceAll(".*:(\\d+)/$", "$1"));
        // With the server down, the next send fails and leaves the reply in its failed state.
        server.stop();
        chat.<EditText>findViewById(R.id.et_content).setText("lost");
        click(chat.findViewById(R.id.tv_submit));
        await(() -> !chat.mIsWaiting);
        assertEquals(2, chat.mAIBean.status);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_reload).getVisibility());
        // While failed, the reload bar takes the place of the submit bar.
        assertEquals(View.GONE, chat.findViewById(R.id.ll_submit).getVisibility());
        await(() -> shown(list).endsWith("lost|" + chat.getString(R.string.ai_reply_failed) + "|"));

        // The server restarts on the same port, so the base URL the app already holds reaches it
        // again.
        server = JournalServer.start(port);
        click(chat.findViewById(R.id.ll_reload_click));
        await(() -> !chat.mIsWaiting);
        // Still one opening entry, the question and one reply: the resent answer fills the failed
        // reply row instead of adding a row.
        assertEquals(3, chat.mListData.size());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_submit).getVisibility());
        await(() -> shown(list).endsWith("lost|鸭鸭听到你说「lost」。这是我们今天的第1句对话，记得把它写进手帐哦。|"));
    }
}
