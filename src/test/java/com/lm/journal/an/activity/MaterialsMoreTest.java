/*
 * More Robolectric material tests built on MaterialsTest's navigation helpers. They cover taking,
 * downloading and using free fonts, and VIP gates on fonts, brushes and effects. They also cover
 * reordering my fonts, drawing with a downloaded pattern, ad-locked effect labels, collecting and
 * applying a template, and removing a taken sticker pack. Screens started for a result are built
 * from the recorded intent, and their result is fed back to the editor by hand where a test needs
 * it. Purchases made by the guest persist across the class's tests, which is why takenFont checks
 * buyStatus before tapping.
 */
package com.lm.journal.an.activity;

import static com.lm.journal.an.activity.MaterialsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import app.database.dao.DiaryTemplateDao;
import app.util.event.CollectChangeEvent;
import app.util.event.RxBus;
import app.database.dao.MyFontDao;
import app.util.AppUtils;
import app.util.FileUtils;
import app.util.PrefsHelper;
import app.util.UserManager;
import com.lm.journal.an.bean.user.UserBean;

import com.lm.journal.an.R;
import com.lm.journal.an.ServerTestBase;
import com.lm.journal.an.fragment.BgChildFragment;
import com.lm.journal.an.fragment.DiaryPaintFragment;
import com.lm.journal.an.fragment.DiaryPatternFragment;
import com.lm.journal.an.fragment.DiaryPenFragment;
import com.lm.journal.an.fragment.FontDetailFragment;
import com.lm.journal.an.fragment.FontShopFragment;
import com.lm.journal.an.fragment.MarketEffectFragment;
import com.lm.journal.an.fragment.MarketPasterFragment;
import com.lm.journal.an.fragment.TemplateListFragment;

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

    /** The detail page of a font, opened from the shop's font tab (all its fonts: the tag filter is cleared). */
    private static FontDetailFragment fontDetail(String fontCode) {
        // Opens the shop and switches to page 3, the font tab. It steps through the list to the
        // font with the given code and taps it, then waits until the detail fragment has loaded
        // its bean.
        ShopActivity shop = shop();
        shop.mViewPager.setCurrentItem(3);
        FontShopFragment font = awaitFragment(shop, FontShopFragment.class);
        await(() -> !font.mFontListData.isEmpty());
        int pos = 0;
        while (!fontCode.equals(font.mFontListData.get(pos).fontCode)) pos++;
        click(item(font.mRecyclerView, pos).findViewById(R.id.rl_root));
        FontDetailActivity detail = open(FontDetailActivity.class, next());
        FontDetailFragment f = awaitFragment(detail, FontDetailFragment.class);
        await(() -> f.mDetailBean != null);
        return f;
    }

    /**
     * A free font's detail, taken if not yet taken (the server stand-in keeps the guest's purchases
     * for the whole class): a taken font that is not on this device waits at 2, to download.
     */
    private static FontDetailFragment takenFont(String fontCode) {
        FontDetailFragment f = fontDetail(fontCode);
        // buyStatus 0 means not yet taken, so the first tap takes the font. A font that was taken
        // earlier is returned as it is.
        if (f.mDetailBean.buyStatus == 0) {
            click(f.mLLDownload);
            await(() -> f.mDetailBean.buyStatus == 2);
        }
        return f;
    }

    /**
     * One button walks the font through three states: take (to 2), download (to 3), then use. The
     * last tap starts the editor with edit type 3 and the font code as intent_font_name.
     */
    @Test
    public void freeFontIsTakenDownloadedCheckedAndUsed() {
        FontDetailFragment f = takenFont("F003");
        assertEquals(2, f.mDetailBean.buyStatus);
        click(f.mLLDownload);
        await(() -> f.mDetailBean.buyStatus == 3);
        // The downloaded file is named after the font code with a .ttf suffix, inside the download
        // directory, and must not be empty.
        File ttf = new File(FileUtils.getDownloadDir() + "F003.ttf");
        assertTrue(ttf.length() > 0);
        click(f.mLLDownload);
        Intent edit = next();
        assertEquals(DiaryEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(3, edit.getIntExtra("diary_edit_type_key", 0));
        assertEquals("F003", edit.getStringExtra("intent_font_name"));
    }

    /**
     * Opens a background detail and a font detail, then recreates each activity; neither may
     * finish itself after the recreate.
     */
    @Test
    public void backgroundAndFontDetailsStayOpenWhenRecreated() {
        ShopActivity shop = shop();
        shop.mViewPager.setCurrentItem(2);
        BgChildFragment bg = awaitFragment(shop, BgChildFragment.class);
        await(() -> !bg.mListData.isEmpty());
        click(item(bg.mRecyclerView, 0).findViewById(R.id.ll_root));
        // setup() runs the full lifecycle before recreate(), so the recreate goes through a real
        // restore.
        assertFalse(Robolectric.buildActivity(BgDetailActivity.class, next()).setup().recreate().get().isFinishing());

        shop.mViewPager.setCurrentItem(3);
        FontShopFragment font = awaitFragment(shop, FontShopFragment.class);
        await(() -> !font.mFontListData.isEmpty());
        click(item(font.mRecyclerView, 0).findViewById(R.id.rl_root));
        assertFalse(Robolectric.buildActivity(FontDetailActivity.class, next()).setup().recreate().get().isFinishing());
    }

    /**
     * Tapping the button on the VIP font F004 must start VipActivity and leave buyStatus at 0.
     */
    @Test
    public void vipFontSendsANonVipUserToVip() {
        FontDetailFragment f = fontDetail("F004");
        click(f.mLLDownload);
        assertEquals(VipActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(0, f.mDetailBean.buyStatus);
    }

    /** From home: add diary, then a new blank diary. */
    private static DiaryEditActivity editor() {
        // From home: the add-diary button, then a new blank diary, then the editor built from the
        // intent that tap started.
        click(home().findViewById(R.id.iv_add_diary));
        click(open(CreateTemplateActivity.class, next()).findViewById(R.id.rl_new_diary));
        return open(DiaryEditActivity.class, next());
    }

    /** Taps an editor bottom tab and builds the screen it starts for a result. */
    private static ShadowActivity.IntentForResult tab(DiaryEditActivity editor, int position) {
        // Returns the whole IntentForResult so that a test can both build the screen and later
        // deliver its result to the editor.
        RecyclerView tabs = editor.findViewById(R.id.bottomTabRecyclerView);
        click(item(tabs, position).findViewById(R.id.ll_item));
        return shadowOf(editor).getNextStartedActivityForResult();
    }

    private static DiaryTextActivity textScreen() {
        // Bottom tab 3 of a new diary's editor opens the text screen.
        return Robolectric.buildActivity(DiaryTextActivity.class, tab(editor(), 3).intent).setup().get();
    }

    /**
     * After F003 is taken, my fonts hold two entries with F001 first. Dragging the first row onto
     * the second must put F003 first, both in the text screen's list and in the MyFontDao rows.
     */
    @Test
    public void myFontsAreReorderedAndTheTextScreenFollows() {
        takenFont("F003");
        DiaryTextActivity text = textScreen();
        await(() -> text.mFontListAdapter.getListData() != null && text.mFontListAdapter.getListData().size() == 2);
        assertEquals("F001", text.mFontListAdapter.getListData().get(0).fontCode);
        click(text.findViewById(R.id.ll_sort));
        FontSortActivity sort = open(FontSortActivity.class, shadowOf(text).getNextStartedActivityForResult().intent);
        RecyclerView.ViewHolder first = sort.mRecyclerView.getChildViewHolder(item(sort.mRecyclerView, 0));
        RecyclerView.ViewHolder second = sort.mRecyclerView.getChildViewHolder(item(sort.mRecyclerView, 1));
        // The adapter's drag callbacks are called in the order a real drag would raise them:
        // start, moving over the second holder, end.
        sort.mAdapter.onItemDragStart(first);
        sort.mAdapter.onItemDragMoving(first, second);
        sort.mAdapter.onItemDragEnd(first);
        // The text screen is still open and must follow the new order without being rebuilt.
        await(() -> "F003".equals(text.mFontListAdapter.getListData().get(0).fontCode));
        List<MyFontTable> rows = MyFontDao.queryAll();
        assertEquals("F003", rows.get(0).fid);
        assertEquals("F001", rows.get(1).fid);
    }

    /**
     * Tab 4 opens the paint screen. The first pattern is expected to be L004; tapping it downloads
     * the pattern, stores it through DiaryLaceDao and finishes the screen.
     */
    @Test
    public void patternDownloadsItsZipThenDrawsInTheEditor() {
        DiaryEditActivity editor = editor();
        ShadowActivity.IntentForResult request = tab(editor, 4);
        DiaryPaintActivity paint = Robolectric.buildActivity(DiaryPaintActivity.class, request.intent).setup().get();
        DiaryPatternFragment pattern = awaitFragment(paint, DiaryPatternFragment.class);
        await(() -> !pattern.mListData.isEmpty());
        assertEquals("L004", pattern.mListData.get(0).brushCode);
        click(item(pattern.mRecyclerView, 0).findViewById(R.id.rl_item));
        await(paint::isFinishing);
        assertNotNull(DiaryLaceDao.query("L004"));
        // Robolectric does not route the result back on its own, so the paint screen's result code
        // and intent are handed to the editor here. Only then does the editor switch to lace mode
        // 0.
        shadowOf(editor).receiveResult(request.intent, shadowOf(paint).getResultCode(), shadowOf(paint).getResultIntent());
        assertTrue(editor.mIsUseLace);
        assertEquals(0, editor.mCurrentLaceMode);
    }

    /**
     * Page 2 of the paint screen holds the two brushes, and L002 may be at either position.
     */
    @Test
    public void vipBrushAsksANonVipUserToOpenVipAndIsNotDownloaded() {
        DiaryEditActivity editor = editor();
        DiaryPaintActivity paint = Robolectric.buildActivity(DiaryPaintActivity.class, tab(editor, 4).intent).setup().get();
        DiaryPaintFragment tabs = awaitFragment(paint, DiaryPaintFragment.class);
        tabs.mViewPager.setCurrentItem(2);
        DiaryPenFragment pen = awaitFragment(paint, DiaryPenFragment.class);
        await(() -> pen.mListData.size() == 2);
        // With exactly two entries, anything other than L002 at position 0 puts it at position 1.
        int pos = "L002".equals(pen.mListData.get(0).brushCode) ? 0 : 1;
        click(item(pen.mRecyclerView, pos).findViewById(R.id.rl_item));
        // A non-VIP tap raises a popup whose title must be the open-vip text. The brush is not
        // stored and the paint screen stays open.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        android.widget.TextView title = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_title);
        assertEquals(paint.getString(R.string.open_vip_can_use), title.getText().toString());
        assertTrue(DiaryLaceDao.query("L002") == null);
        assertTrue(!paint.isFinishing());
    }

    /** The editor's effect screen with its list loaded, and the position of the effect. */
    private static int effect(DiaryEffectActivity screen, String effectCode) {
        // Waits for all three effects to load and returns the position of the one with the given
        // code.
        MarketEffectFragment f = awaitFragment(screen, MarketEffectFragment.class);
        await(() -> f.mListData.size() == 3);
        int pos = 0;
        while (!effectCode.equals(f.mListData.get(pos).effectCode)) pos++;
        return pos;
    }

    /** The effect screen, opened from the editor's Effect tool. */
    private static DiaryEffectActivity effects(DiaryEditActivity editor) {
        // The editor's Effect tool starts the effect screen for a result, and that screen is built
        // from the recorded intent.
        click(editor.findViewById(R.id.ll_effect));
        return Robolectric.buildActivity(DiaryEffectActivity.class,
                shadowOf(editor).getNextStartedActivityForResult().intent).setup().get();
    }

    /**
     * The editor is kept as a controller so the "use" intent can be delivered with newIntent. That
     * intent has edit type 4, and the editor must then show effect E001 with its falling view
     * visible.
     */
    @Test
    public void freeEffectFallsInTheEditor() {
        click(home().findViewById(R.id.iv_add_diary));
        click(open(CreateTemplateActivity.class, next()).findViewById(R.id.rl_new_diary));
        org.robolectric.android.controller.ActivityController<DiaryEditActivity> editor =
                Robolectric.buildActivity(DiaryEditActivity.class, next()).setup();
        DiaryEffectActivity screen = effects(editor.get());
        int pos = effect(screen, "E001");
        MarketEffectFragment f = fragment(screen, MarketEffectFragment.class);
        click(item(f.mRecycleView, pos).findViewById(R.id.ll_use));
        assertTrue(screen.isFinishing());
        Intent use = next();
        assertEquals(DiaryEditActivity.class.getName(), use.getComponent().getClassName());
        assertEquals(4, use.getIntExtra("diary_edit_type_key", 0));
        editor.newIntent(use);
        assertEquals("E001", editor.get().mEffectBean.effectCode);
        assertEquals(View.VISIBLE, editor.get().mFallingView.getVisibility());
    }

    /**
     * E002 is locked behind ads. Its label must be the use text followed by 0 ads watched and 2
     * needed.
     */
    @Test
    public void aLockedEffectsLabelShowsTheAdsWatchedAndNeeded() {
        DiaryEffectActivity screen = effects(editor());
        int pos = effect(screen, "E002");
        android.widget.TextView label = item(fragment(screen, MarketEffectFragment.class).mRecycleView, pos).findViewById(R.id.tv_bottom);
        // The pattern is the quoted use text, then non-digits, a 0, at least one non-digit, a 2,
        // and non-digits. The use text followed by "(0/2)" matches; a label with 1 watched or 3
        // needed does not.
        assertTrue(label.getText().toString(), label.getText().toString().matches(
                java.util.regex.Pattern.quote(screen.getString(R.string.use)) + "\\D*0\\D+2\\D*"));
    }

    /**
     * The VIP effect E003 must start VipActivity and leave the effect screen open.
     */
    @Test
    public void vipEffectSendsANonVipUserToVip() {
        DiaryEffectActivity screen = effects(editor());
        int pos = effect(screen, "E003");
        click(item(fragment(screen, MarketEffectFragment.class).mRecycleView, pos).findViewById(R.id.ll_use));
        assertEquals(VipActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(!screen.isFinishing());
    }

    /** Logs a new account in through the app's own third-party login against the server stand-in. */
    private static void login() {
        // The nanoTime suffix gives every login a fresh account, with no collections or purchases
        // from earlier tests.
        UserManager.loginThird(new UserBean("wx", "materials-" + System.nanoTime(), "", "Materials tester", "", "1"));
        await(UserManager::isLoggedIn);
    }

    /**
     * Logs in, opens template TP001's popup, collects it and then uses it. Using it stores the
     * template and starts the editor with edit type 1 and the template id.
     */
    @Test
    public void templateDetailCollectsThenTakesDownloadsAndApplies() {
        login();
        click(home().findViewById(R.id.iv_add_diary));
        CreateTemplateActivity c = open(CreateTemplateActivity.class, next());
        TemplateListFragment list = awaitFragment(c, TemplateListFragment.class);
        await(() -> !list.mListData.isEmpty());
        int pos = 0;
        while (list.mListData.get(pos) == null || !"TP001".equals(list.mListData.get(pos).templateId)) pos++;
        click(item(list.mRecyclerView, pos).findViewById(R.id.ll_root));
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's diary_name text fills in only once the template detail arrives, so the
        // buttons are tapped after that.
        await(() -> ((android.widget.TextView) popup.findViewById(R.id.diary_name)).getText().length() > 0);
        List<CollectChangeEvent> collected = new java.util.ArrayList<>();
        // The subscription is made before the collect tap so that the CollectChangeEvent is
        // caught; the event must carry TP001 with isCollect 1.
        RxBus.getInstance().toObservable(CollectChangeEvent.class).subscribe(collected::add);
        click(popup.findViewById(R.id.ll_collect));
        await(() -> !collected.isEmpty());
        assertEquals("TP001", collected.get(0).entity.templateId);
        assertEquals(1, (int) collected.get(0).entity.isCollect);
        click(popup.findViewById(R.id.ll_use));
        await(() -> DiaryTemplateDao.query("TP001") != null);
        // The editor is started only after the template row exists, so the test waits for a
        // started intent before reading it.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent edit = next();
        assertEquals(DiaryEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(1, edit.getIntExtra("diary_edit_type_key", 0));
        assertEquals("TP001", edit.getStringExtra("intent_template_id"));
    }

    /** The sticker screen of a new diary's editor, once its packs have loaded (an answer after the test would reach the next one). */
    private static DiaryStickerActivity stickerScreen() {
        // Tab 5 of a new diary's editor. Waiting for mTabList keeps the packs' answer from
        // arriving after the test has ended.
        DiaryStickerActivity stickers = Robolectric.buildActivity(DiaryStickerActivity.class, tab(editor(), 5).intent).setup().get();
        await(() -> !stickers.mTabList.isEmpty());
        return stickers;
    }

    private static StickerPackSortActivity packSort(DiaryStickerActivity stickers) {
        // ll_setup opens the pack sort screen, which is returned once its list has loaded.
        click(stickers.findViewById(R.id.ll_setup));
        StickerPackSortActivity sort = open(StickerPackSortActivity.class, next());
        await(() -> !sort.mListData.isEmpty());
        return sort;
    }

    /**
     * Takes the free pack B003, deletes it on the sort screen and confirms with the title's right
     * button. A freshly opened sort screen must no longer list B003.
     */
    @Test
    public void takenPackIsRemovedFromMyPacks() {
        login();
        MarketPasterFragment paster = packs();
        int p = summerPack(paster);
        click(item(paster.mRecyclerView, p).findViewById(R.id.ll_get));
        // buyStatus 1 marks the pack as taken, the same state
        // freeStickerPackIsTakenThenOpensTheEditor waits for after its first tap.
        await(() -> paster.mDataBeanList.get(p).buyStatus == 1);

        StickerPackSortActivity sort = packSort(stickerScreen());
        int at = 0;
        while (!"B003".equals(sort.mListData.get(at).brandCode)) at++;
        click(item(sort.mRecyclerView, at).findViewById(R.id.iv_delete));
        click(sort.findViewById(R.id.tv_title_right));
        await(sort::isFinishing);

        StickerPackSortActivity again = packSort(stickerScreen());
        for (com.lm.journal.an.network.entity.res.StickerEntity.ListDTO pack : again.mListData) {
            assertTrue(!"B003".equals(pack.brandCode));
        }
    }

    @Test
    public void guestManagingPacksIsSentToLogin() {
        DiaryStickerActivity stickers = stickerScreen();
        click(stickers.findViewById(R.id.ll_setup));
        assertEquals(com.lm.journal.an.activity.user.LoginActivity.class.getName(), next().getComponent().getClassName());
    }
}
