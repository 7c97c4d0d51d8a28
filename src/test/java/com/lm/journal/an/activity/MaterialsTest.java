/*
 * Robolectric tests of the shop and the materials it sells, together with the navigation helpers
 * that the other Materials and collect tests import statically. next pops recorded started
 * intents, and open checks each one and builds its activity. home drains stale intents so the
 * first next() reflects the test's own tap. awaitFragment and item force layout on each check so
 * that pager fragments and list rows appear. click clears the tap throttles, and the tests move
 * through the shop tabs, search, sticker packs, backgrounds, the resource manager and templates.
 */
package com.lm.journal.an.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.dao.DiaryBgDao;
import app.database.dao.DiaryBookDao;
import app.util.AppUtils;
import app.util.DiaryHelper;
import app.util.FileUtils;
import app.util.PrefsHelper;
import app.util.SearchHistory;

import com.lm.journal.an.R;
import com.lm.journal.an.ServerTestBase;
import com.lm.journal.an.fragment.BgChildFragment;
import com.lm.journal.an.fragment.BgDetailFragment;
import com.lm.journal.an.fragment.DiaryPatternFragment;
import com.lm.journal.an.fragment.FontShopFragment;
import com.lm.journal.an.fragment.MarketEffectFragment;
import com.lm.journal.an.fragment.MarketPasterFragment;
import com.lm.journal.an.fragment.SearchResultFragment;
import com.lm.journal.an.fragment.TemplateListFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Materials: shop, search, stickers, backgrounds, fonts, brushes, effects, templates, resource manager. */
@RunWith(RobolectricTestRunner.class)
public class MaterialsTest extends ServerTestBase {

    /**
     * Each call consumes one recorded intent, so calling it twice in a row returns two different
     * starts, or null when none is left.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // Fails with "nothing started" on a null intent, and otherwise checks the target class
        // before building the activity through setup().
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static HomeActivity home() {
        // Clears the first-install flag and creates the default books, then builds the home
        // screen. The loop drains every intent home started while setting up, so the caller's
        // next() returns only what its own tap starts.
        PrefsHelper.putValue("is_first_install", false);
        DiaryBookDao.createDefaultBooks();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        while (next() != null) { }
        return home;
    }

    static ShopActivity shop() {
        click(home().findViewById(R.id.ll_shop));
        return open(ShopActivity.class, next());
    }

    /** The first fragment of this type in the activity or nested in its fragments, or null. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    /**
     * Depth-first search in fragment order. It descends into the child manager only of a fragment
     * that is added, and returns the first match at any depth.
     */
    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            if (f.isAdded()) {
                T inner = find(f.getChildFragmentManager(), type);
                if (inner != null) return inner;
            }
        }
        return null;
    }

    /** The shop's sticker-pack page, once its two packs have loaded. */
    static MarketPasterFragment packs() {
        // Opens the shop and waits for exactly two sticker packs.
        MarketPasterFragment paster = awaitFragment(shop(), MarketPasterFragment.class);
        await(() -> paster.mDataBeanList.size() == 2);
        return paster;
    }

    /** Where the free summer pack (B003) stands on that page. */
    static int summerPack(MarketPasterFragment paster) {
        // Steps from 0 to the index whose brandCode is B003.
        int pos = 0;
        while (!"B003".equals(paster.mDataBeanList.get(pos).brandCode)) pos++;
        return pos;
    }

    /**
     * On each check the decor view is measured and laid out at its current size, so that pager
     * pages and their fragments attach. The fragment is then looked up again.
     */
    static <T extends Fragment> T awaitFragment(FragmentActivity activity, Class<T> type) {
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
    static View item(RecyclerView list, int pos) {
        // On each check the list is laid out at 1080 × 4000 so that the row at pos gets a view
        // holder. The tall height lets rows further down bind too.
        await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            return list.findViewHolderForAdapterPosition(pos) != null;
        });
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static SearchResultFragment searchPage(FragmentActivity search, String type) {
        // Looks only at the activity's top-level fragments and matches on each result page's type
        // field.
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchResultFragment && type.equals(((SearchResultFragment) f).type)) return (SearchResultFragment) f;
        }
        return null;
    }

    /** Taps a view past the app's throttle and ButterKnife's debounce (whose re-enable post a finished test may have dropped). */
    static void click(View v) {
        // Zeroing lastClickTime gets past the app's throttle.
        AppUtils.lastClickTime = 0;
        try {
            // Through reflection, the static enabled flag of the debouncing listener is set back
            // to true before each tap.
            java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        v.performClick();
    }

    /**
     * Waits for the shop notice text, then switches the pager through pages 0 to 4. On each page
     * it waits for the fragment and its data: two packs, patterns, backgrounds, fonts and three
     * effects.
     */
    @Test
    public void shopShowsNoticeAndEveryTab() {
        ShopActivity shop = shop();
        await(() -> "夏日贴纸上新".contentEquals(shop.mInfoDesc.getText()));
        MarketPasterFragment paster = awaitFragment(shop, MarketPasterFragment.class);
        await(() -> paster.mDataBeanList.size() == 2);
        shop.mViewPager.setCurrentItem(1);
        DiaryPatternFragment pen = awaitFragment(shop, DiaryPatternFragment.class);
        await(() -> !pen.mListData.isEmpty());
        shop.mViewPager.setCurrentItem(2);
        BgChildFragment bg = awaitFragment(shop, BgChildFragment.class);
        await(() -> !bg.mListData.isEmpty());
        shop.mViewPager.setCurrentItem(3);
        FontShopFragment font = awaitFragment(shop, FontShopFragment.class);
        await(() -> !font.mFontListData.isEmpty());
        shop.mViewPager.setCurrentItem(4);
        MarketEffectFragment effect = awaitFragment(shop, MarketEffectFragment.class);
        await(() -> effect.mListData.size() == 3);
    }

    @Test
    public void searchWordFindsPacksAndIsRemembered() {
        ShopActivity shop = shop();
        click(shop.findViewById(R.id.ll_search));
        ShopSearchActivity search = open(ShopSearchActivity.class, next());
        await(() -> !search.mHotWordList.isEmpty());
        search.mSearchET.setText("猫");
        // An ENTER key-up on the search field runs the search. The brand result page must list
        // B001 first, and the search word must be saved as the shop's history.
        search.mSearchET.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        await(() -> searchPage(search, "brand") != null);
        SearchResultFragment result = searchPage(search, "brand");
        await(() -> !result.mStickerList.isEmpty());
        assertEquals("B001", result.mStickerList.get(0).brandCode);
        assertEquals("猫", SearchHistory.getHistory(SearchHistory.HistoryType.SHOP));
    }

    /**
     * Tapping get on the free summer pack twice takes it (status 1) and then uses it (status 2).
     * Using it starts the editor and leaves B003 in DiaryHelper.currentFontName.
     */
    @Test
    public void freeStickerPackIsTakenThenOpensTheEditor() {
        MarketPasterFragment paster = packs();
        int p = summerPack(paster);
        click(item(paster.mRecyclerView, p).findViewById(R.id.ll_get));
        await(() -> paster.mDataBeanList.get(p).buyStatus == 1);
        click(item(paster.mRecyclerView, p).findViewById(R.id.ll_get));
        await(() -> paster.mDataBeanList.get(p).buyStatus == 2);
        Intent edit = next();
        assertEquals(DiaryEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("B003", DiaryHelper.currentFontName);
    }

    @Test
    public void aFingerOnAPackRowOpensItsDetailAndTakesNothing() {
        MarketPasterFragment paster = packs();
        int pos = summerPack(paster);
        View picture = item(paster.mRecyclerView, pos).findViewById(R.id.iv_img);
        // The picture's bounds are converted into the list's coordinates so that the touch events,
        // dispatched to the list, land on its centre.
        Rect at = new Rect(0, 0, picture.getWidth(), picture.getHeight());
        paster.mRecyclerView.offsetDescendantRectToMyCoords(picture, at);
        long t = SystemClock.uptimeMillis();
        paster.mRecyclerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.exactCenterX(), at.exactCenterY(), 0));
        paster.mRecyclerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, at.exactCenterX(), at.exactCenterY(), 0));
        // Idling the main looper runs the posted click before the popup is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("夏日", ((TextView) popup.findViewById(R.id.name)).getText().toString());
        // Touching a row must show the pack's detail popup and leave buyStatus at 0.
        assertEquals(0, paster.mDataBeanList.get(pos).buyStatus);
    }

    @Test
    public void freeBackgroundDownloadsIntoDiaryBgThenOpensTheEditor() {
        ShopActivity shop = shop();
        shop.mViewPager.setCurrentItem(2);
        BgChildFragment bg = awaitFragment(shop, BgChildFragment.class);
        await(() -> !bg.mListData.isEmpty());
        int pos = 0;
        while (!"free".equals(bg.mListData.get(pos).unlockType)) pos++;
        String code = bg.mListData.get(pos).bgCode;
        click(item(bg.mRecyclerView, pos).findViewById(R.id.ll_root));
        BgDetailActivity detail = open(BgDetailActivity.class, next());
        BgDetailFragment f = awaitFragment(detail, BgDetailFragment.class);
        await(() -> f.mBgDetailEntity != null);
        // The first tap downloads the background into DiaryBgDao. The second starts the editor
        // with edit type 2 and the background code as intent_bg_id.
        click(f.mLLDownload);
        await(() -> DiaryBgDao.query(code) != null);
        click(f.mLLDownload);
        Intent edit = next();
        assertEquals(DiaryEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(2, edit.getIntExtra("diary_edit_type_key", 0));
        assertEquals(code, edit.getStringExtra("intent_bg_id"));
    }

    @Test
    public void resManagerOpensFromTheShop() {
        ShopActivity shop = shop();
        click(shop.findViewById(R.id.ll_manager));
        ResManagerActivity m = open(ResManagerActivity.class, next());
        // Selects each tab of the resource manager in turn; the test passes as long as no page
        // throws.
        for (int i = 0; i < m.mTabList.size(); i++) {
            m.mViewPager.setCurrentItem(i);
            await(() -> true);
        }
    }

    @Test
    public void templatesListByTag() {
        click(home().findViewById(R.id.iv_add_diary));
        CreateTemplateActivity c = open(CreateTemplateActivity.class, next());
        // More than one tag must load before the template list fragment is awaited.
        await(() -> c.mTagBeanList.size() > 1);
        TemplateListFragment list = awaitFragment(c, TemplateListFragment.class);
        await(() -> !list.mListData.isEmpty());
    }

    /** The detail page of a background of the given unlock type, opened from the shop's background tab. */
    private static BgDetailFragment bgDetail(String unlockType) {
        // Opens the shop's background tab, picks the first background with the given unlockType,
        // opens its detail and waits for the detail entity.
        ShopActivity shop = shop();
        shop.mViewPager.setCurrentItem(2);
        BgChildFragment bg = awaitFragment(shop, BgChildFragment.class);
        await(() -> !bg.mListData.isEmpty());
        int pos = 0;
        while (!unlockType.equals(bg.mListData.get(pos).unlockType)) pos++;
        click(item(bg.mRecyclerView, pos).findViewById(R.id.ll_root));
        BgDetailActivity detail = open(BgDetailActivity.class, next());
        BgDetailFragment f = awaitFragment(detail, BgDetailFragment.class);
        await(() -> f.mBgDetailEntity != null);
        return f;
    }

    /**
     * Native graphics mode gives the bitmaps real pixels. The pixel at (0, 0) of the downloaded
     * body image must equal the one shown in the editor's first page image.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aBackgroundDownloadedAndUsedIsOnTheEditorsPage() {
        BgDetailFragment f = bgDetail("free");
        click(f.mLLDownload);
        await(() -> DiaryBgDao.query(f.mBgId) != null);
        click(f.mLLDownload);
        DiaryEditActivity editor = open(DiaryEditActivity.class, next());
        Bitmap body = BitmapFactory.decodeFile(FileUtils.getDownloadDir() + f.mBgDetailEntity.bodyImg);
        Bitmap page = ((BitmapDrawable) ((ImageView) editor.mBgBodyLL.getChildAt(0)).getDrawable()).getBitmap();
        assertEquals(body.getPixel(0, 0), page.getPixel(0, 0));
    }

    @Test
    public void vipBackgroundSendsANonVipUserToVipAndStaysUndownloaded() {
        // A non-VIP tap on a VIP background must start VipActivity, and no DiaryBgDao row may be
        // stored for it.
        BgDetailFragment vip = bgDetail("vip");
        click(vip.mLLDownload);
        assertEquals(VipActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(DiaryBgDao.query(vip.mBgId) == null);
    }
}
