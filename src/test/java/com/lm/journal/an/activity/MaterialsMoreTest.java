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
import app.database.dao.DiaryLaceDao;
import app.database.dao.MyFontDao;
import app.util.FileUtils;
import app.util.PrefsHelper;

import com.lm.journal.an.R;
import com.lm.journal.an.ServerTestBase;
import com.lm.journal.an.fragment.DiaryPatternFragment;
import com.lm.journal.an.fragment.FontDetailFragment;
import com.lm.journal.an.fragment.FontShopFragment;

import java.io.File;
import java.util.List;

import com.lm.journal.an.db.table.MyFontTable;
import org.robolectric.shadows.ShadowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Materials, second part: fonts, brushes, effects, template detail, my sticker packs and collection. */
@RunWith(RobolectricTestRunner.class)
public class MaterialsMoreTest extends ServerTestBase {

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

    private static ShopActivity shop() {
        home().findViewById(R.id.ll_shop).performClick();
        return open(ShopActivity.class, next());
    }

    /** The first fragment of this type in the activity or nested in its fragments, or null. */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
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
            return fragment(activity, type) != null;
        });
        return fragment(activity, type);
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

    /** The detail page of a font, opened from the shop's font tab (all its fonts: the tag filter is cleared). */
    private static FontDetailFragment fontDetail(String fontCode) {
        ShopActivity shop = shop();
        shop.mViewPager.setCurrentItem(3);
        FontShopFragment font = awaitFragment(shop, FontShopFragment.class);
        await(() -> !font.mFontListData.isEmpty());
        int pos = 0;
        while (!fontCode.equals(font.mFontListData.get(pos).fontCode)) pos++;
        item(font.mRecyclerView, pos).findViewById(R.id.rl_root).performClick();
        FontDetailActivity detail = open(FontDetailActivity.class, next());
        FontDetailFragment f = awaitFragment(detail, FontDetailFragment.class);
        await(() -> f.mDetailBean != null);
        return f;
    }

    @Test
    public void freeFontIsTakenDownloadedCheckedAndUsed() {
        FontDetailFragment f = fontDetail("F003");
        f.mLLDownload.performClick();
        await(() -> f.mDetailBean.buyStatus == 2);
        f.mLLDownload.performClick();
        await(() -> f.mDetailBean.buyStatus == 3);
        File ttf = new File(FileUtils.getDownloadDir() + "F003.ttf");
        assertTrue(ttf.length() > 0);
        f.mLLDownload.performClick();
        Intent edit = next();
        assertEquals(DiaryEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(3, edit.getIntExtra("diary_edit_type_key", 0));
        assertEquals("F003", edit.getStringExtra("intent_font_name"));
    }

    @Test
    public void vipFontSendsANonVipUserToVip() {
        FontDetailFragment f = fontDetail("F004");
        f.mLLDownload.performClick();
        assertEquals(VipActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(0, f.mDetailBean.buyStatus);
    }

    /** From home: add diary, then a new blank diary. */
    private static DiaryEditActivity editor() {
        home().findViewById(R.id.iv_add_diary).performClick();
        open(CreateTemplateActivity.class, next()).findViewById(R.id.rl_new_diary).performClick();
        return open(DiaryEditActivity.class, next());
    }

    /** Taps an editor bottom tab and builds the screen it starts for a result. */
    private static ShadowActivity.IntentForResult tab(DiaryEditActivity editor, int position) {
        RecyclerView tabs = editor.findViewById(R.id.bottomTabRecyclerView);
        item(tabs, position).findViewById(R.id.ll_item).performClick();
        return shadowOf(editor).getNextStartedActivityForResult();
    }

    private static DiaryTextActivity textScreen() {
        return Robolectric.buildActivity(DiaryTextActivity.class, tab(editor(), 3).intent).setup().get();
    }

    @Test
    public void myFontsAreReorderedAndTheTextScreenFollows() {
        FontDetailFragment f = fontDetail("F003");
        f.mLLDownload.performClick();
        await(() -> f.mDetailBean.buyStatus == 2);
        DiaryTextActivity text = textScreen();
        await(() -> text.mFontListAdapter.getListData() != null && text.mFontListAdapter.getListData().size() == 2);
        assertEquals("F001", text.mFontListAdapter.getListData().get(0).fontCode);
        text.findViewById(R.id.ll_sort).performClick();
        FontSortActivity sort = open(FontSortActivity.class, shadowOf(text).getNextStartedActivityForResult().intent);
        RecyclerView.ViewHolder first = sort.mRecyclerView.getChildViewHolder(item(sort.mRecyclerView, 0));
        RecyclerView.ViewHolder second = sort.mRecyclerView.getChildViewHolder(item(sort.mRecyclerView, 1));
        sort.mAdapter.onItemDragStart(first);
        sort.mAdapter.onItemDragMoving(first, second);
        sort.mAdapter.onItemDragEnd(first);
        await(() -> "F003".equals(text.mFontListAdapter.getListData().get(0).fontCode));
        List<MyFontTable> rows = MyFontDao.queryAll();
        assertEquals("F003", rows.get(0).fid);
        assertEquals("F001", rows.get(1).fid);
    }

    @Test
    public void patternDownloadsItsZipThenDrawsInTheEditor() {
        DiaryEditActivity editor = editor();
        ShadowActivity.IntentForResult request = tab(editor, 4);
        DiaryPaintActivity paint = Robolectric.buildActivity(DiaryPaintActivity.class, request.intent).setup().get();
        DiaryPatternFragment pattern = awaitFragment(paint, DiaryPatternFragment.class);
        await(() -> !pattern.mListData.isEmpty());
        assertEquals("L004", pattern.mListData.get(0).brushCode);
        item(pattern.mRecyclerView, 0).findViewById(R.id.rl_item).performClick();
        await(paint::isFinishing);
        assertNotNull(DiaryLaceDao.query("L004"));
        System.out.println("DBG " + shadowOf(paint).getResultCode() + " " + shadowOf(paint).getResultIntent() + " " + request.requestCode + " " + java.util.Arrays.toString(((com.lm.journal.an.bean.diary.DiaryLaceItem) shadowOf(paint).getResultIntent().getSerializableExtra("intent_entity_key")).iconSign));
        shadowOf(editor).receiveResult(request.intent, shadowOf(paint).getResultCode(), shadowOf(paint).getResultIntent());
        assertTrue(editor.mIsUseLace);
        assertEquals(0, editor.mCurrentLaceMode);
    }
}
