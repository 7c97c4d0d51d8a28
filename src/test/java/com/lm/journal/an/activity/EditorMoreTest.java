/*
 * Drives the diary editor end to end under Robolectric. Each test starts from EditorTest.newDiary
 * and taps a tool. For screens the editor starts for a result, the test builds that screen from
 * the same intent, acts in it, and relays its result code and intent back with receiveResult.
 * Screens that answer with a new intent are read from the application's started-activity queue,
 * and that intent is passed to onNewIntent by hand. Shared helpers write test pictures, synthesize
 * touches, force fixed-size layout passes so lists bind rows, and search nested fragment managers
 * for a resumed fragment. Assertions read editor fields, views and the diary row from
 * DiaryTableDao.
 */
package com.lm.journal.an.activity;

import static com.lm.journal.an.activity.EditorTest.newDiary;
import static com.lm.journal.an.activity.EditorTest.tap;
import static com.lm.journal.an.activity.EditorTest.tapTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.database.dao.DiaryBookDao;
import app.database.dao.DiaryTableDao;
import app.util.PrefsHelper;

import com.lm.journal.an.R;
import com.lm.journal.an.ServerTestBase;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.fragment.BgChildFragment;
import com.lm.journal.an.fragment.BgDetailFragment;
import com.lm.journal.an.fragment.DiaryBgFragment;
import com.lm.journal.an.fragment.DiaryPaintFragment;
import com.lm.journal.an.fragment.MarketEffectFragment;
import com.lm.journal.an.fragment.TempChildFragment;
import com.lm.journal.an.fragment.color_picker.ColorPickerFragment;
import com.lm.journal.an.weiget.color_picker.ColorListView;
import com.lm.journal.an.weiget.color_picker.HuePickerView;
import com.lm.journal.an.weiget.color_picker.ScreenColorPickerView;
import app.database.dao.DiaryBgDao;
import app.span.marker.CircleMarker;
import com.lm.journal.an.fragment.DiaryPenFragment;
import com.lm.journal.an.fragment.DiaryTapeFragment;
import com.lm.journal.an.weiget.diary.LaceLayout;
import com.lm.journal.an.network.entity.LaceDetailEntity;
import com.lm.journal.an.weiget.diary.DiaryBaseView;
import com.lm.journal.an.weiget.diary.DiaryImageView;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** The diary editor's further tools: photos, paint, backgrounds, effects, pages and layers, reopening. */
@RunWith(RobolectricTestRunner.class)
public class EditorMoreTest extends ServerTestBase {

    /**
     * Before any screen is built, every test gets the first-install flag stored as false and the
     * default books created through DiaryBookDao.
     */
    @Before
    public void setUp() {
        PrefsHelper.putValue("is_first_install", false);
        DiaryBookDao.createDefaultBooks();
    }

    /** A w x h picture on the app's storage. */
    static String makeImage(String name, int w, int h) throws Exception {
        // The bitmap is filled with solid blue and written as a PNG at quality 100 into the
        // application's files directory. A file of the same name is overwritten. The returned
        // absolute path is what the album result later carries.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    /**
     * Counts only direct children of fl_diary_root that are instances of the type, subclasses
     * included. Views nested deeper or held elsewhere, such as in fl_custom_bg, are not counted.
     * After two photos and one copy, for example, the layers test expects 3 DiaryImageView
     * children here.
     */
    static int count(DiaryEditActivity editor, Class<?> type) {
        FrameLayout root = editor.findViewById(R.id.fl_diary_root);
        int n = 0;
        for (int i = 0; i < root.getChildCount(); i++) {
            if (type.isInstance(root.getChildAt(i))) n++;
        }
        return n;
    }

    /** Picture tab: the album's pick goes through the photo editor and lands in the page. */
    static void addPhoto(DiaryEditActivity editor, String path) {
        // Tab 0 starts the album for a result. The request code is asserted to be 1, and the
        // request is answered directly with RESULT_OK and one path under
        // keyOfEasyPhotosResultPaths, so no album screen is ever built.
        tapTab(editor, 0);
        ShadowActivity.IntentForResult album = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(1, album.requestCode);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(path);
        shadowOf(editor).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("keyOfEasyPhotosResultPaths", picked));

        // The editor answers the album with a second startActivityForResult aimed at
        // PhotoEditActivity. That screen is built from the very same intent and confirmed through
        // tv_title_right. Its recorded result is relayed only once the condition given to await,
        // isFinishing, holds.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(PhotoEditActivity.class.getName(), request.intent.getComponent().getClassName());
        PhotoEditActivity edit = Robolectric.buildActivity(PhotoEditActivity.class, request.intent).setup().get();
        tap(edit.findViewById(R.id.tv_title_right));
        await(edit::isFinishing);
        shadowOf(editor).receiveResult(request.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    @Test
    public void aPhotoFromTheAlbumIsAddedAndAutosaved() throws Exception {
        DiaryEditActivity editor = newDiary();
        addPhoto(editor, makeImage("walk.png", 300, 600));

        // One 300 by 600 photo gives exactly one DiaryImageView on the root. The row queried by
        // the diary's singleId already holds a photo key, although no save button was tapped.
        assertEquals(1, count(editor, DiaryImageView.class));
        DiaryTable autosave = DiaryTableDao.querySingle(editor.mDiaryTable.singleId);
        assertTrue(autosave.content.contains("\"photo\""));
    }

    /** A finger drawn across the view through the points. */
    static void drag(View v, float[][] points) {
        // All events share down time t and are spaced 10 ms apart. A list of n points yields one
        // ACTION_DOWN, n minus 1 moves, and an ACTION_UP at the last point at t + n*10. A single
        // point, as the colour picker tests pass, gives just a down and an up at one spot.
        // Coordinates are in the view's own space, since the events go straight to its
        // dispatchTouchEvent.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, points[0][0], points[0][1], 0));
        for (int k = 1; k < points.length; k++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, points[k][0], points[k][1], 0));
        }
        float[] last = points[points.length - 1];
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + points.length * 10, MotionEvent.ACTION_UP, last[0], last[1], 0));
    }

    /** One layout pass of the screen, as the device runs it. */
    static boolean laidOut(Activity a) {
        // The decor view is measured at exactly 1080 by 1920 and laid out at that size, so pager
        // pages and list rows get sizes without a real frame. It returns true unconditionally, so
        // it can lead an && chain inside an await condition and be repeated each time that
        // condition is checked.
        View decor = a.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        return true;
    }

    /** The item view at a position of a list, laid out. */
    static View item(RecyclerView list, int pos) {
        // The list is measured and laid out 4000 pixels tall, taller than the 1920 used by
        // laidOut, so more rows get bound. The pass repeats until a holder exists for the adapter
        // position. A position beyond the adapter's count, or beyond what fits in 4000 pixels,
        // would never satisfy the condition.
        await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            return list.findViewHolderForAdapterPosition(pos) != null;
        });
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Depth-first search through a fragment manager, returning the first fragment that is both an
     * instance of the type and resumed. A matching fragment that is not resumed is still descended
     * into, but a fragment that is not added has no children searched. Null means none is resumed
     * yet, which is why callers test it inside await before use. Each call searches again, so the
     * result follows ViewPager page changes.
     */
    static <T extends Fragment> T shown(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isResumed()) return type.cast(f);
            T child = f.isAdded() ? shown(f.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    /** Paint tab: the first free stroke of a page (1 tapes, 2 pens), drawn across the page. */
    static <F extends Fragment> void stroke(DiaryEditActivity editor, int page, Class<F> type,
                                            Function<F, List<LaceDetailEntity>> list, Function<F, RecyclerView> items) {
        // Tab 4 opens DiaryPaintActivity with request code 10, and its DiaryPaintFragment pager is
        // switched to the given page. The two functions read the found fragment's list data and
        // RecyclerView, so one helper serves both the pen and tape fragments.
        tapTab(editor, 4);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(10, request.requestCode);
        DiaryPaintActivity paint = Robolectric.buildActivity(DiaryPaintActivity.class, request.intent).setup().get();
        await(() -> laidOut(paint) && shown(paint.getSupportFragmentManager(), DiaryPaintFragment.class) != null);
        shown(paint.getSupportFragmentManager(), DiaryPaintFragment.class).mViewPager.setCurrentItem(page);
        await(() -> laidOut(paint) && shown(paint.getSupportFragmentManager(), type) != null);
        F strokes = shown(paint.getSupportFragmentManager(), type);
        await(() -> !list.apply(strokes).isEmpty());
        // Leading entries whose isVip is true are skipped, so for [vip, vip, free] the index ends
        // at 2. If no entry is free, the index runs past the list and get throws.
        int free = 0;
        while (list.apply(strokes).get(free).isVip()) free++;
        tap(item(items.apply(strokes), free).findViewById(R.id.rl_item));
        await(paint::isFinishing); // a tape downloads first
        // The paint screen's result is relayed first. Only then does the editor take the
        // four-point drag on laceParentLayout, from (100, 200) to (400, 420), which
        // tv_paint_confirm commits.
        shadowOf(editor).receiveResult(request.intent, shadowOf(paint).getResultCode(), shadowOf(paint).getResultIntent());

        drag(editor.findViewById(R.id.laceParentLayout), new float[][]{{100, 200}, {200, 260}, {320, 300}, {400, 420}});
        tap(editor.findViewById(R.id.tv_paint_confirm));
    }

    @Test
    public void penAndTapeStrokesAreDrawnIntoThePageAndAutosaved() {
        DiaryEditActivity editor = newDiary();
        stroke(editor, 2, DiaryPenFragment.class, f -> f.mListData, f -> f.mRecyclerView);
        // After the pen stroke, the root holds one LaceLayout and the autosaved content has a
        // lightPen key. The tape stroke that follows adds a second LaceLayout rather than
        // replacing the first.
        assertEquals(1, count(editor, LaceLayout.class));
        assertTrue(DiaryTableDao.querySingle(editor.mDiaryTable.singleId).content.contains("\"lightPen\""));

        stroke(editor, 1, DiaryTapeFragment.class, f -> f.mListData, f -> f.mRecyclerView);
        assertEquals(2, count(editor, LaceLayout.class));
    }

    @Test
    public void aStickerIsMovedScaledAndRotatedAndEachGestureUndone() {
        DiaryEditActivity editor = newDiary();
        EditorTest.addSticker(editor);
        // addSticker leaves the new sticker as mCurrentView. Its centre and scale are saved here
        // so both undo steps can be checked against them.
        DiaryBaseView sticker = (DiaryBaseView) editor.mCurrentView;
        float x = sticker.centerPoint.x, y = sticker.centerPoint.y, scale = sticker.scale;

        // a drag on its body moves its centre by the finger's way
        float cx = sticker.getWidth() / 2f, cy = sticker.getHeight() / 2f;
        // The drag starts at the middle of the sticker's own bounds. A move of (30, 40) must shift
        // centerPoint by the same amounts, within 0.01.
        drag(sticker, new float[][]{{cx, cy}, {cx + 30, cy + 40}});
        assertEquals(x + 30, sticker.centerPoint.x, 0.01);
        assertEquals(y + 40, sticker.centerPoint.y, 0.01);

        // the corner handle, turned a quarter round the centre and drawn out, rotates and scales it
        float off = sticker.scrollOffset - editor.mScrollView.getScrollY(), px = sticker.centerPoint.x, py = sticker.centerPoint.y;
        // Points are given relative to the sticker centre, corrected by off, which is scrollOffset
        // minus the scroll view's scrollY. The finger starts 100 pixels right of the centre and
        // ends 300 pixels below it. The angle about the centre turns from 0 to 90 degrees, and the
        // distance grows from 100 to 300. So rotateDegree must read 90 and scale must exceed the
        // saved value.
        drag(sticker.zoomButton, new float[][]{{px + 100, py + off}, {px, py + 300 + off}});
        assertEquals(90, sticker.rotateDegree, 0.01);
        assertTrue(sticker.scale > scale);

        // Each revoke undoes one gesture, latest first. The first restores the rotation and scale
        // from the handle drag; the second restores the centre from before the body drag.
        tap(editor.findViewById(R.id.ll_revoke));
        assertEquals(0, sticker.rotateDegree, 0.01);
        assertEquals(scale, sticker.scale, 0.01);
        tap(editor.findViewById(R.id.ll_revoke));
        assertEquals(x, sticker.centerPoint.x, 0.01);
        assertEquals(y, sticker.centerPoint.y, 0.01);
    }

    /** Background tab: the screen of backgrounds, opened for its result. */
    /** The backgrounds screen's "Solid background" chosen: the editor gets it back with its colour picker open. */
    static void openSolidColourPicker(DiaryEditActivity editor) {
        // Item 0 on the custom tab is tapped, and relaying the backgrounds screen's result is what
        // leaves the editor with the colour picker that both native-graphics tests use.
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        DiaryBgActivity bgs = openBackgrounds(editor, request);
        tap(item(tagPage(bgs, true).mRecyclerView, 0).findViewById(R.id.rl_root));
        shadowOf(editor).receiveResult(request[0].intent, shadowOf(bgs).getResultCode(), shadowOf(bgs).getResultIntent());
    }

    /**
     * Tab 2 starts DiaryBgActivity with request code 4. The caller's one-element array receives
     * the captured request as a second output, since that same intent is needed later for
     * receiveResult.
     */
    static DiaryBgActivity openBackgrounds(DiaryEditActivity editor, ShadowActivity.IntentForResult[] request) {
        tapTab(editor, 2);
        request[0] = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(4, request[0].requestCode);
        return Robolectric.buildActivity(DiaryBgActivity.class, request[0].intent).setup().get();
    }

    /**
     * The condition needs the resumed DiaryBgFragment to have a pager adapter with more than one
     * page, since false selects index 1 and true index 0. After the switch, layout is repeated
     * until the matching page has resumed.
     */
    static BgChildFragment tagPage(DiaryBgActivity bgs, boolean custom) {
        await(() -> laidOut(bgs) && shown(bgs.getSupportFragmentManager(), DiaryBgFragment.class) != null
                && shown(bgs.getSupportFragmentManager(), DiaryBgFragment.class).mViewPager.getAdapter() != null
                && shown(bgs.getSupportFragmentManager(), DiaryBgFragment.class).mViewPager.getAdapter().getCount() > 1);
        shown(bgs.getSupportFragmentManager(), DiaryBgFragment.class).mViewPager.setCurrentItem(custom ? 0 : 1);
        await(() -> laidOut(bgs) && childPage(bgs, custom) != null);
        return childPage(bgs, custom);
    }

    /** The resumed page of the background screen that is (or is not) the custom tab. */
    static BgChildFragment childPage(DiaryBgActivity bgs, boolean custom) {
        // Only direct children of the tabs fragment are scanned. Comparing whether mTabKey equals
        // custom against the flag works both ways. True returns the resumed page keyed custom.
        // False returns any resumed page with another key, a null key included. tagPage calls this
        // only after its condition has seen the tabs fragment.
        DiaryBgFragment tabs = shown(bgs.getSupportFragmentManager(), DiaryBgFragment.class);
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (f instanceof BgChildFragment && f.isResumed() && "custom".equals(((BgChildFragment) f).mTabKey) == custom) {
                return (BgChildFragment) f;
            }
        }
        return null;
    }

    @Test
    public void aSolidBackgroundColourIsPickedAndAutosaved() {
        DiaryEditActivity editor = newDiary();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        DiaryBgActivity bgs = openBackgrounds(editor, request);
        BgChildFragment custom = tagPage(bgs, true);
        // Here the backgrounds screen must already be finishing right after the tap, with no wait,
        // before its result is relayed.
        tap(item(custom.mRecyclerView, 0).findViewById(R.id.rl_root));
        assertTrue(bgs.isFinishing());
        shadowOf(editor).receiveResult(request[0].intent, shadowOf(bgs).getResultCode(), shadowOf(bgs).getResultIntent());

        // the colour picker opens under the page: pick its second colour
        ColorListView colours = editor.mBgColorPickerStateManager.getColorPickerFragment().mColorListPicker;
        // The list is measured 1080 wide with unspecified height before marker bounds are read.
        // Then a down and an up 10 ms apart, with no move, land on the second marker's bounds
        // centre.
        colours.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        CircleMarker second = colours.items.get(1);
        long t = SystemClock.uptimeMillis();
        colours.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, second.getBounds().centerX(), second.getBounds().centerY(), 0));
        colours.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, second.getBounds().centerX(), second.getBounds().centerY(), 0));

        // The bgColor check concatenates an int, so the colour appears as a signed decimal. An
        // opaque colour, with alpha 0xFF, is therefore matched as a negative number. Saving as a
        // draft finishes the editor, and the row must carry diaryType 2.
        assertEquals(second.color, editor.mCustomBgColor);
        tap(editor.findViewById(R.id.ll_save_draft));
        await(editor::isFinishing);
        DiaryTable draft = DiaryTableDao.querySingle(editor.mDiaryTable.singleId);
        assertEquals(2, draft.diaryType);
        assertTrue(draft.content, draft.content.contains("\"bgColor\":" + second.color));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSolidColourPickerIsDrawnAndItsHueBarColoursThePage() {
        DiaryEditActivity editor = newDiary();
        openSolidColourPicker(editor);

        // the screen with the picker open is drawn as a device draws it
        laidOut(editor);
        // The whole view tree is drawn into a 1080 by 1920 bitmap after the layout pass, so the
        // picker views have sizes and have drawn before they are touched. The bitmap is never
        // inspected.
        editor.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));

        // the square's brightest corner, then the middle of the hue bar (cyan)
        ColorPickerFragment picker = editor.mBgColorPickerStateManager.getColorPickerFragment();
        drag(picker.mColorPicker, new float[][]{{picker.mColorPicker.getWidth() - 1, 1}});
        HuePickerView hue = picker.mHuePicker;
        drag(hue, new float[][]{{hue.getWidth() / 2f, hue.getHeight() / 2f}});
        // The picked colour is converted back to HSV. Hue must land at 180 within 10 degrees, and
        // value at 1 within 0.05, so the hue touch kept the brightness set by the corner touch.
        float[] hsv = new float[3];
        Color.colorToHSV(editor.mCustomBgColor, hsv);
        assertEquals(180, hsv[0], 10);
        assertEquals(1, hsv[2], 0.05);
    }

    @Test
    public void theTemplateTabReplacesThePageOfTheOpenEditorAndUndoBringsItBack() throws Exception {
        DiaryEditActivity editor = newDiary();
        EditorTest.addText(editor, "Before");
        tapTab(editor, 1);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        DiaryTemplateActivity templates = Robolectric.buildActivity(DiaryTemplateActivity.class, request.intent).setup().get();
        // The started-activity queue is cleared once the template screen is built, so the later
        // read returns the intent that using a template produces.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        await(() -> laidOut(templates) && shown(templates.getSupportFragmentManager(), TempChildFragment.class) != null
                && !shown(templates.getSupportFragmentManager(), TempChildFragment.class).mListData.isEmpty());
        TempChildFragment page = shown(templates.getSupportFragmentManager(), TempChildFragment.class);
        // The first template with no jumpInfo and an unlockType of free is chosen. The loop throws
        // if none qualifies.
        int at = 0;
        while (page.mListData.get(at).jumpInfo != null || !"free".equals(page.mListData.get(at).unlockType)) at++;
        String id = page.mListData.get(at).templateId;
        // Tapping the item shows a popup. The test waits for its diary_name text to be non-empty
        // before pressing ll_use.
        tap(item(page.mRecyclerView, at).findViewById(R.id.ll_root));
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        await(() -> ((android.widget.TextView) popup.findViewById(R.id.diary_name)).length() > 0);
        tap(popup.findViewById(R.id.ll_use));
        // from the editor, using a template asks first
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView() != popup);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_confirm));
        // The confirm popup is recognised by having a different content view from the first. After
        // tv_confirm, the queue is peeked without removing the intent, which
        // getNextStartedActivity then takes.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        // the manifest makes the editor a single task: the open one takes the template's intent
        Intent use = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DiaryEditActivity.class.getName(), use.getComponent().getClassName());
        // onNewIntent is called directly with that intent on the open editor. The template's id
        // lands in mTemplateId, and the earlier text is gone. One revoke restores the text, so the
        // replacement is a single undo step.
        editor.onNewIntent(use);
        assertEquals(id, editor.mTemplateId);
        assertEquals(0, EditorTest.texts(editor, "Before"));
        tap(editor.findViewById(R.id.ll_revoke));
        assertEquals(1, EditorTest.texts(editor, "Before"));
    }

    @Test
    public void aPhotoBackgroundIsCroppedAndLaidUnderThePage() throws Exception {
        DiaryEditActivity editor = newDiary();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        DiaryBgActivity bgs = openBackgrounds(editor, request);
        tap(item(tagPage(bgs, true).mRecyclerView, 1).findViewById(R.id.rl_root));   // custom: a photo
        shadowOf(editor).receiveResult(request[0].intent, shadowOf(bgs).getResultCode(), shadowOf(bgs).getResultIntent());

        // This path opens the album with request code 5, not the 1 used for page photos. Answering
        // it with one 300 by 600 picture leads to a crop screen instead of the photo editor.
        ShadowActivity.IntentForResult album = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(5, album.requestCode);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(makeImage("meadow.png", 300, 600));
        shadowOf(editor).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("keyOfEasyPhotosResultPaths", picked));
        ShadowActivity.IntentForResult cropping = shadowOf(editor).getNextStartedActivityForResult();
        PhotoCropActivity crop = Robolectric.buildActivity(PhotoCropActivity.class, cropping.intent).setup().get();
        // The test waits for the crop view's centerY to become non-zero before PhotosTest.draw and
        // the ll_done tap. The crop result is relayed only once the screen is finishing.
        await(() -> crop.mCutImageView.centerY != 0);
        PhotosTest.draw(crop);
        tap(crop.findViewById(R.id.ll_done));
        await(crop::isFinishing);
        shadowOf(editor).receiveResult(cropping.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        // The cropped photo must end up as the only child of fl_custom_bg, not on fl_diary_root,
        // and be a DiaryBaseView whose getIsBg is true.
        FrameLayout under = editor.findViewById(R.id.fl_custom_bg);
        await(() -> under.getChildCount() == 1);
        assertTrue(((DiaryBaseView) under.getChildAt(0)).getIsBg());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theEyedropperTakesTheBackgroundColourFromThePage() {
        DiaryEditActivity editor = newDiary();
        openSolidColourPicker(editor);

        // the colour picker's eyedropper lays a picker over the page: touch the page's default background
        tap(editor.mBgColorPickerStateManager.getColorPickerFragment().mIvScreenColorPick);
        // After the eyedropper tap, the main looper idles 100 ms before the overlay is looked up
        // by its tag. The touch at (40, 40), in the overlay's coordinates, is a down and an up
        // with no move. It is followed by 500 ms more idling before the colour is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View picker = editor.mFlScrollViewContainer.findViewWithTag(ScreenColorPickerView.VIEW_TAG);
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 40, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 40, 40, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        Bitmap page = BitmapFactory.decodeResource(editor.getResources(), R.mipmap.diary_default_bg);
        // The expected value is the centre pixel of diary_default_bg, decoded separately and OR-ed
        // with 0xFF000000 so it is opaque whatever the resource's alpha. A pixel of 0x80AABBCC,
        // for example, is compared as 0xFFAABBCC. After a pick, the overlay must have no parent.
        assertEquals(page.getPixel(page.getWidth() / 2, page.getHeight() / 2) | 0xFF000000, editor.mCustomBgColor);
        assertEquals(null, picker.getParent());

        // another tool puts away an eyedropper not yet used
        tap(editor.mBgColorPickerStateManager.getColorPickerFragment().mIvScreenColorPick);
        // A second eyedropper tap attaches a fresh overlay. Tapping ll_layer without touching the
        // overlay must leave no view with that tag in the container.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(editor.mFlScrollViewContainer.findViewWithTag(ScreenColorPickerView.VIEW_TAG) != null);
        tap(editor.findViewById(R.id.ll_layer));
        assertEquals(null, editor.mFlScrollViewContainer.findViewWithTag(ScreenColorPickerView.VIEW_TAG));
    }

    @Test
    public void aDownloadedBackgroundIsUsedInTheOpenDiary() throws Exception {
        DiaryEditActivity editor = newDiary();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        DiaryBgActivity bgs = openBackgrounds(editor, request);
        BgChildFragment page = tagPage(bgs, false);
        await(() -> !page.mListData.isEmpty());
        // The non-custom page's list is scanned for its first entry with unlockType free. Its
        // bgCode is kept to follow it through DiaryBgDao, the editor and the saved draft. The loop
        // throws if nothing is free.
        int free = 0;
        while (!"free".equals(page.mListData.get(free).unlockType)) free++;
        String bgCode = page.mListData.get(free).bgCode;
        // The queue is cleared before the tap, so only intents from the taps that follow remain
        // queued.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(item(page.mRecyclerView, free).findViewById(R.id.ll_root));
        BgDetailActivity detail = EditorTest.open(BgDetailActivity.class).get();
        await(() -> laidOut(detail) && shown(detail.getSupportFragmentManager(), BgDetailFragment.class) != null
                && shown(detail.getSupportFragmentManager(), BgDetailFragment.class).mBgDetailEntity != null);
        BgDetailFragment shownBg = shown(detail.getSupportFragmentManager(), BgDetailFragment.class);
        assertEquals(bgCode, shownBg.mBgId);
        // After the first tap on mLLDownload, the test waits until DiaryBgDao.query finds the
        // code. The second tap on the same button then queues an intent for DiaryEditActivity.
        tap(shownBg.mLLDownload);
        await(() -> DiaryBgDao.query(bgCode) != null);
        tap(shownBg.mLLDownload);

        // the editor, already open, takes the background through its new intent
        Intent use = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DiaryEditActivity.class.getName(), use.getComponent().getClassName());
        editor.onNewIntent(use);
        // The editor's mDiaryBgItem id must equal the chosen code, and the saved draft's content
        // must contain that code as text.
        assertEquals(bgCode, editor.mDiaryBgItem.id);
        tap(editor.findViewById(R.id.ll_save_draft));
        await(editor::isFinishing);
        DiaryTable draft = DiaryTableDao.querySingle(editor.mDiaryTable.singleId);
        assertTrue(draft.content, draft.content.contains(bgCode));
    }

    /**
     * Child index in fl_diary_root, which is also the drawing order: a higher index is drawn over
     * a lower one. The value -1 means the view is no longer a child of the root.
     */
    static int indexOf(DiaryEditActivity editor, View v) {
        return ((FrameLayout) editor.findViewById(R.id.fl_diary_root)).indexOfChild(v);
    }

    @Test
    public void pagesAreAddedAndDeletedWithinTheirBounds() {
        DiaryEditActivity editor = newDiary();
        assertEquals(1, editor.mDiaryPage);
        tap(editor.findViewById(R.id.ll_del_page));
        assertEquals("the first page stays", 1, editor.mDiaryPage);
        // mContentHeight at one page is the baseline that the later deletes must restore exactly.
        int height = editor.mContentHeight;

        // Two adds give 3 pages and a taller content area. One delete gives 2, and revoke brings
        // back 3. Two more deletes reach 1 page at the baseline height.
        tap(editor.findViewById(R.id.ll_add_page));
        tap(editor.findViewById(R.id.ll_add_page));
        assertEquals(3, editor.mDiaryPage);
        assertTrue(editor.mContentHeight > height);
        tap(editor.findViewById(R.id.ll_del_page));
        assertEquals(2, editor.mDiaryPage);
        // deleting a page is one undoable change
        tap(editor.findViewById(R.id.ll_revoke));
        assertEquals(3, editor.mDiaryPage);
        tap(editor.findViewById(R.id.ll_del_page));
        tap(editor.findViewById(R.id.ll_del_page));
        assertEquals(1, editor.mDiaryPage);
        assertEquals(height, editor.mContentHeight);

        // Nineteen adds from one page would reach 20, yet the count stops at 15.
        for (int i = 1; i < 20; i++) tap(editor.findViewById(R.id.ll_add_page));
        assertEquals("at most 15 pages", 15, editor.mDiaryPage);
    }

    @Test
    public void aPhotoIsMovedUpAndDownTheLayersCopiedAndDeleted() throws Exception {
        DiaryEditActivity editor = newDiary();
        addPhoto(editor, makeImage("below.png", 300, 300));
        // Each addPhoto leaves its photo as mCurrentView. The second photo is therefore current
        // when the layer buttons are tapped, and it starts with the higher root index.
        DiaryImageView below = (DiaryImageView) editor.mCurrentView;
        addPhoto(editor, makeImage("above.png", 300, 300));
        DiaryImageView above = (DiaryImageView) editor.mCurrentView;
        assertTrue(indexOf(editor, below) < indexOf(editor, above));

        // ll_next_floor moves the current photo one index down, below the other; ll_upper_story
        // moves it back up.
        tap(editor.findViewById(R.id.ll_next_floor));
        assertTrue("one layer down", indexOf(editor, above) < indexOf(editor, below));
        tap(editor.findViewById(R.id.ll_upper_story));
        assertTrue("one layer up", indexOf(editor, below) < indexOf(editor, above));

        // The copy button adds a third DiaryImageView. Deleting the original removes it from the
        // root, so indexOf gives -1, and the autosaved JSON's data array then holds 2 entries.
        tap(above.copyButton);
        assertEquals(3, count(editor, DiaryImageView.class));
        tap(above.deleteButton);
        assertEquals(2, count(editor, DiaryImageView.class));
        assertEquals(-1, indexOf(editor, above));
        DiaryTable autosave = DiaryTableDao.querySingle(editor.mDiaryTable.singleId);
        assertEquals(2, new org.json.JSONObject(autosave.content).getJSONArray("data").length());
    }

    @Test
    public void aDraftReopenedFromTheDraftBoxRebuildsItsViews() throws Exception {
        DiaryEditActivity editor = newDiary();
        EditorTest.addText(editor, "Kept for later");
        addPhoto(editor, makeImage("kept.png", 300, 400));
        tap(editor.findViewById(R.id.ll_save_draft));
        await(editor::isFinishing);
        // The row used for comparison is the first with diaryType 2 from queryByType, the draft
        // just saved.
        DiaryTable saved = DiaryTableDao.queryByType(2).get(0);

        // home: the drafts book, its first draft, edit
        HomeActivity.sBookListData.clear();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        RecyclerView books = home.findViewById(R.id.recyclerView);
        // sBookListData, a static list, is cleared before home is built, so this condition depends
        // on the list this home screen fills. The first book with bookType 2 is then located; the
        // loop throws if none exists.
        await(() -> !HomeActivity.sBookListData.isEmpty() && books.getAdapter() != null);
        int at = 0;
        while (HomeActivity.sBookListData.get(at).bookType != 2) at++;
        // The chain runs home, drafts box, first draft, detail, edit. Each screen is obtained
        // through EditorTest.open after the tap that starts it.
        tap(item(books, at).findViewById(R.id.rl_item));
        DiaryDraftActivity box = EditorTest.open(DiaryDraftActivity.class).get();
        tap(item(box.findViewById(R.id.recyclerView), 0).findViewById(R.id.ll_item));
        DiaryDetailActivity detail = EditorTest.open(DiaryDetailActivity.class).get();
        tap(detail.findViewById(R.id.ll_edit));
        DiaryEditActivity reopened = EditorTest.open(DiaryEditActivity.class).get();

        // Reopened from a draft, the editor has mEditDiaryType 6 and the saved singleId. One text
        // with the saved words and one photo on the root show its views were rebuilt from the
        // stored content.
        assertEquals(6, reopened.mEditDiaryType);
        assertEquals(saved.singleId, reopened.mDiaryTable.singleId);
        assertEquals(1, EditorTest.texts(reopened, "Kept for later"));
        assertEquals(1, count(reopened, DiaryImageView.class));
    }

    @Test
    public void aFallingEffectIsKeptWithTheDraftUntilClosed() {
        DiaryEditActivity editor = newDiary();
        // ll_effect starts DiaryEffectActivity for a result. The resumed MarketEffectFragment's
        // list is scanned for its first free entry, whose effectCode is kept.
        tap(editor.findViewById(R.id.ll_effect));
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        DiaryEffectActivity effects = Robolectric.buildActivity(DiaryEffectActivity.class, request.intent).setup().get();
        await(() -> laidOut(effects) && shown(effects.getSupportFragmentManager(), MarketEffectFragment.class) != null
                && shown(effects.getSupportFragmentManager(), MarketEffectFragment.class).mListData.size() > 0);
        MarketEffectFragment list = shown(effects.getSupportFragmentManager(), MarketEffectFragment.class);
        int free = 0;
        while (!"free".equals(list.mListData.get(free).unlockType)) free++;
        String code = list.mListData.get(free).effectCode;
        // The queue is cleared before using the effect, so the intent read next is the one sent to
        // the editor. Delivered by hand, it makes mFallingView visible and sets the diary's
        // effectId.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(item(list.mRecycleView, free).findViewById(R.id.ll_use));
        assertTrue(effects.isFinishing());
        // the effect comes back to the open editor as its new intent
        editor.onNewIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(View.VISIBLE, editor.mFallingView.getVisibility());
        assertEquals(code, editor.mDiaryTable.effectId);

        // the effect screen's close button takes it off again
        tap(editor.findViewById(R.id.ll_effect));
        // The second visit closes the effect screen with tv_title_right, and relaying that result
        // hides mFallingView. After a text is added and the draft saved, the stored effectId must
        // be null, so closing cleared the effect rather than only hiding it.
        request = shadowOf(editor).getNextStartedActivityForResult();
        DiaryEffectActivity again = Robolectric.buildActivity(DiaryEffectActivity.class, request.intent).setup().get();
        tap(again.findViewById(R.id.tv_title_right));
        shadowOf(editor).receiveResult(request.intent, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        assertEquals(View.GONE, editor.mFallingView.getVisibility());
        EditorTest.addText(editor, "No snow today");
        tap(editor.findViewById(R.id.ll_save_draft));
        await(editor::isFinishing);
        assertEquals(null, DiaryTableDao.querySingle(editor.mDiaryTable.singleId).effectId);
    }
}

