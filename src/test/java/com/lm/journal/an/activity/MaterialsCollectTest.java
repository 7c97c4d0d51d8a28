package com.lm.journal.an.activity;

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

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static HomeActivity home() {
        PrefsHelper.putValue("is_first_install", false);
        DiaryBookDao.createDefaultBooks();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        while (next() != null) { }
        return home;
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            if (f.isAdded()) {
                T inner = find(f.getChildFragmentManager(), type);
                if (inner != null) return inner;
            }
        }
        return null;
    }

    private static <T extends Fragment> T awaitFragment(FragmentActivity activity, Class<T> type) {
        await(() -> {
            View decor = activity.getWindow().getDecorView();
            decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, decor.getWidth(), decor.getHeight());
            return find(activity.getSupportFragmentManager(), type) != null;
        });
        return find(activity.getSupportFragmentManager(), type);
    }

    /** The item view at a position of a list, laid out. */
    private static View item(RecyclerView list, int pos) {
        await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            return list.findViewHolderForAdapterPosition(pos) != null;
        });
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Taps a view past the app's double-tap throttle and ButterKnife's debounce. */
    private static void click(View v) {
        AppUtils.lastClickTime = 0;
        try {
            java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        v.performClick();
    }

    /** Logs a new account in through the app's own third-party login against the server stand-in. */
    private static void login() {
        UserManager.loginThird(new UserBean("wx", "collect-" + System.nanoTime(), "", "Collect tester", "", "1"));
        await(UserManager::isLoggedIn);
    }

    /** The sticker screen of a new diary's editor (bottom tab 5). */
    private static DiaryStickerActivity stickerScreen() {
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
        Map<String, Object> page = new HashMap<>();
        page.put("page", 1);
        page.put("pageSize", 20);
        return ServiceFactory.getBrandApi().listCollectedPasters(JsonUtil.buildRequestBody(page)).toBlocking().first();
    }

    @Test
    public void stickerIsCollectedListedAndRemoved() {
        login();
        DiaryStickerActivity stickers = stickerScreen();
        DiaryStickerFragment pack = awaitFragment(stickers, DiaryStickerFragment.class);
        await(() -> !pack.mListData.isEmpty());
        String code = pack.mListData.get(0).pasterCode;
        item(pack.mRecyclerView, 0).findViewById(R.id.rl_item).performLongClick();
        await(() -> serverCollection().list.size() == 1);
        assertEquals(code, serverCollection().list.get(0).pasterCode);

        click(stickers.findViewById(R.id.ll_collect));
        await(() -> stickers.mCollectListData.size() == 1);
        click(item(stickers.mCollectRecyclerView, 0).findViewById(R.id.rl_item));
        MyStickerCollectActivity mine = open(MyStickerCollectActivity.class, next());
        await(() -> mine.mListData.size() == 1);
        assertEquals(code, mine.mListData.get(0).pasterCode);

        click(item(mine.mRecyclerView, 0).findViewById(R.id.rl_item));
        click(mine.findViewById(R.id.ll_delete));
        await(() -> mine.mListData.isEmpty());
        assertTrue(serverCollection().list.isEmpty());
        await(() -> stickers.mCollectListData.isEmpty());
    }
}
