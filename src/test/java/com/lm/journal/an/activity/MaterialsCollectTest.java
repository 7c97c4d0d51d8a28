/*
 * A Robolectric test of collecting one sticker end to end. It logs in a new account and reaches
 * the sticker screen from a new diary's editor. It makes one collect request fail to check that
 * the mark is rolled back, then collects for real and checks the server's list. Finally it removes
 * the sticker from the user's collection screen and checks that the server list and the sticker
 * screen's collect list are both empty again. The helpers come from MaterialsTest by static
 * import.
 */
package com.lm.journal.an.activity;

import static com.lm.journal.an.activity.MaterialsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.dao.DiaryBookDao;
import app.network.ServiceFactory;
import app.util.AppUtils;
import app.util.JsonUtil;
import app.util.PrefsHelper;
import app.util.UserManager;

import com.lm.journal.an.R;
import com.lm.journal.an.ServerTestBase;
import com.lm.journal.an.bean.user.UserBean;
import com.lm.journal.an.fragment.DiaryStickerFragment;
import com.lm.journal.an.network.entity.CollectStickerEntity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Materials: collecting single stickers and managing the collection. */
@RunWith(RobolectricTestRunner.class)
public class MaterialsCollectTest extends ServerTestBase {

    /** Logs a new account in through the app's own third-party login against the server stand-in. */
    private static void login() {
        // The nanoTime suffix gives each run a fresh account, so its collection starts empty; the
        // later checks for exactly one item rely on that.
        UserManager.loginThird(new UserBean("wx", "collect-" + System.nanoTime(), "", "Collect tester", "", "1"));
        await(UserManager::isLoggedIn);
    }

    /** The sticker screen of a new diary's editor (bottom tab 5). */
    private static DiaryStickerActivity stickerScreen() {
        // Goes from home to a new blank diary, then taps bottom tab 5 of the editor. Robolectric
        // only records the started-for-result intent, so the sticker activity is built from that
        // intent directly.
        click(home().findViewById(R.id.iv_add_diary));
        click(open(CreateTemplateActivity.class, next()).findViewById(R.id.rl_new_diary));
        DiaryEditActivity editor = open(DiaryEditActivity.class, next());
        RecyclerView tabs = editor.findViewById(R.id.bottomTabRecyclerView);
        click(item(tabs, 5).findViewById(R.id.ll_item));
        return Robolectric.buildActivity(DiaryStickerActivity.class,
                shadowOf(editor).getNextStartedActivityForResult().intent).setup().get();
    }

    /** The user's collection as the server lists it. */
    private static CollectStickerEntity serverCollection() {
        // Asks for page 1 with 20 items per page and blocks on the first emitted answer, so the
        // caller sees the server's state at that moment.
        Map<String, Object> page = new HashMap<>();
        page.put("page", 1);
        page.put("pageSize", 20);
        return ServiceFactory.getBrandApi().listCollectedPasters(JsonUtil.buildRequestBody(page)).toBlocking().first();
    }

    /**
     * Needs a logged-in user and a loaded first sticker; the sticker's pasterCode is what every
     * later check compares against.
     */
    @Test
    public void stickerIsCollectedListedAndRemoved() {
        login();
        DiaryStickerActivity stickers = stickerScreen();
        DiaryStickerFragment pack = awaitFragment(stickers, DiaryStickerFragment.class);
        await(() -> !pack.mListData.isEmpty());
        String code = pack.mListData.get(0).pasterCode;
        // a request that fails takes the collect mark back
        java.util.function.Function<server.JournalServer.Call, com.google.gson.JsonObject> collect = server.routes.get("api/res/paster/collect");
        server.routes.put("api/res/paster/collect", c -> { throw new IllegalStateException("no answer"); });
        item(pack.mRecyclerView, 0).findViewById(R.id.rl_item).performLongClick();
        await(() -> pack.mListData.get(0).isCollect == 0);
        assertEquals(View.GONE, item(pack.mRecyclerView, 0).findViewById(R.id.iv_collect).getVisibility());
        // The real handler has to be restored before the second long click, or that collect would
        // fail as well.
        server.routes.put("api/res/paster/collect", collect);

        item(pack.mRecyclerView, 0).findViewById(R.id.rl_item).performLongClick();
        // A successful collect shows up as exactly one entry on the server, carrying the same
        // pasterCode.
        await(() -> serverCollection().list.size() == 1);
        assertEquals(code, serverCollection().list.get(0).pasterCode);

        // The sticker screen's collect tab must list the one sticker, and tapping it opens the
        // user's collection screen.
        click(stickers.findViewById(R.id.ll_collect));
        await(() -> stickers.mCollectListData.size() == 1);
        click(item(stickers.mCollectRecyclerView, 0).findViewById(R.id.rl_item));
        MyStickerCollectActivity mine = open(MyStickerCollectActivity.class, next());
        await(() -> mine.mListData.size() == 1);
        assertEquals(code, mine.mListData.get(0).pasterCode);

        // Selects the item and then deletes it. The collection screen, the server and the sticker
        // screen's collect list must all end up empty.
        click(item(mine.mRecyclerView, 0).findViewById(R.id.rl_item));
        click(mine.findViewById(R.id.ll_delete));
        await(() -> mine.mListData.isEmpty());
        assertTrue(serverCollection().list.isEmpty());
        await(() -> stickers.mCollectListData.isEmpty());
    }
}
