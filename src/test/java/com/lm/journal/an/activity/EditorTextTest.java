/*
 * Robolectric tests for the diary editor's text tools. Each test opens a new diary, adds a text
 * element, works the style, colour, transparency, font and reference-line controls through real
 * taps and touch events, and then checks the selected view's state. Some tests also check the JSON
 * that is autosaved once another text is added. textOf reads that saved JSON back from the diary
 * table, so it only finds the styled text after the draft has been written.
 */
package com.lm.journal.an.activity;

import static com.lm.journal.an.activity.EditorTest.addText;
import static com.lm.journal.an.activity.EditorTest.newDiary;
import static com.lm.journal.an.activity.EditorTest.tap;
import static com.lm.journal.an.activity.EditorMoreTest.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.database.dao.DiaryBookDao;
import app.database.dao.DiaryTableDao;
import app.span.marker.CircleMarker;
import app.util.PrefsHelper;

import com.lm.journal.an.R;
import com.lm.journal.an.ServerTestBase;
import com.lm.journal.an.adapter.FontListAdapter;
import com.lm.journal.an.bean.MyFontListEntity;
import com.lm.journal.an.weiget.color_picker.ColorListView;
import com.lm.journal.an.weiget.diary.DiaryBaseTextView;
import com.warkiz.widget.IndicatorSeekBar;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The editor's text tools on a selected text element, and the reference lines. */
@RunWith(RobolectricTestRunner.class)
public class EditorTextTest extends ServerTestBase {

    /**
     * Runs before each test. It clears the first-install flag and creates the default diary books,
     * so that newDiary starts from a database that already holds books.
     */
    @Before
    public void setUp() {
        PrefsHelper.putValue("is_first_install", false);
        DiaryBookDao.createDefaultBooks();
    }

    /**
     * Loads the diary row for the editor's current singleId, parses its content as JSON and scans
     * the "data" array. It returns the first element whose "text" is exactly "Styled words", or
     * null if there is none (for example, before the draft is saved).
     */
    static JSONObject textOf(DiaryEditActivity editor) throws Exception {
        JSONArray data = new JSONObject(DiaryTableDao.querySingle(editor.mDiaryTable.singleId).content).getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            if ("Styled words".equals(data.getJSONObject(i).optString("text"))) return data.getJSONObject(i);
        }
        return null;
    }

    /**
     * Applies one step of each style control and a colour, then adds a second text to force the
     * autosave. It checks both the live view and the saved JSON.
     */
    @Test
    public void textToolsChangeTheSelectedTextAndAreAutosaved() throws Exception {
        DiaryEditActivity editor = newDiary();
        addText(editor, "Styled words");
        assertTrue(editor.mCurrentView instanceof DiaryBaseTextView);
        DiaryBaseTextView text = (DiaryBaseTextView) editor.mCurrentView;
        assertEquals(View.VISIBLE, editor.mTextFunLayoutLL.getVisibility());

        // style tab: line and word spacing, alignment, bold, shadow
        tap(editor.findViewById(R.id.ll_text_style));
        // A single tap on each spacing button; the saved JSON is later expected to hold 1.1 for
        // both lineSpacing and letterSpacing.
        tap(editor.findViewById(R.id.ll_text_row_spacing_add));
        tap(editor.findViewById(R.id.ll_text_word_spacing_add));
        // One tap on the gravity button is expected to leave the alignment at "center" in the
        // saved JSON.
        tap(editor.findViewById(R.id.iv_text_gravity));
        tap(editor.findViewById(R.id.iv_text_bold));
        // Picks the shadow colour at list position 1; the test only requires the saved shadowColor
        // to be non-zero.
        tap(item(editor.mTextShadowColorRecyclerView, 1).findViewById(R.id.root_layout));
        // holding the size button grows the text until the hold ends, here by a cancelled gesture
        long hold = SystemClock.uptimeMillis();
        // ACTION_DOWN starts the hold. Idling the main looper for 250 ms lets any repeated growth
        // that was posted run during the hold.
        editor.mTextSizeAddLL.dispatchTouchEvent(MotionEvent.obtain(hold, hold, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        // ACTION_CANCEL rather than ACTION_UP ends the hold, which checks that a cancelled gesture
        // also stops the growth.
        editor.mTextSizeAddLL.dispatchTouchEvent(MotionEvent.obtain(hold, hold + 250, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        // The size is captured right after the cancel; another second of idle time must leave it
        // unchanged, which proves no growth step stays scheduled.
        float size = text.getFontSize();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(size, text.getFontSize(), 0.001f);

        // colour tab: the picker's second colour
        tap(editor.findViewById(R.id.ll_text_color));
        // The colour picker's list view is reached through the state manager's fragment, because
        // the touch events must go straight to this view.
        ColorListView colours = editor.mTextColorPickerStateManager.getColorPickerFragment().mColorListPicker;
        shadowOf(Looper.getMainLooper()).idle(); // laid out as the panel shows it
        // The second marker's bounds are only meaningful after the idle above has laid the list
        // out. The tap lands at the centre of those bounds.
        CircleMarker second = colours.items.get(1);
        long t = SystemClock.uptimeMillis();
        colours.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, second.getBounds().centerX(), second.getBounds().centerY(), 0));
        colours.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, second.getBounds().centerX(), second.getBounds().centerY(), 0));

        // the draft is saved on the next selection change: the next text added
        addText(editor, "Next words");
        JSONObject saved = textOf(editor);
        // The whole saved JSON is passed as the failure message, so a mismatch shows every field
        // that was stored.
        assertEquals(saved.toString(), "center", saved.getString("alignment"));
        assertEquals(1.1, saved.getDouble("lineSpacing"), 0.001);
        assertEquals(1.1, saved.getDouble("letterSpacing"), 0.001);
        assertTrue(saved.getBoolean("isBold"));
        assertTrue(saved.getInt("shadowColor") != 0);
        // The colour is checked twice: once on the live view and once in the saved "fontColor"
        // field.
        assertEquals(second.color, text.getFontColor());
        assertEquals(second.color, saved.getInt("fontColor"));
    }

    /**
     * Drags the transparency bar to 40, then undoes and redoes. The alpha must go 0.4, then 1,
     * then 0.4 again.
     */
    @Test
    public void redoReappliesTheTextTransparencyThatUndoTookBack() {
        DiaryEditActivity editor = newDiary();
        addText(editor, "Faded words");
        DiaryBaseTextView text = (DiaryBaseTextView) editor.mCurrentView;

        // colour tab: the transparency bar dragged to 40
        tap(editor.findViewById(R.id.ll_text_color));
        IndicatorSeekBar bar = editor.mTextColorPickerStateManager.getColorPickerFragment().mSeekbarTransparency;
        // The bar is measured and laid out by hand at a width of 1080, so that a touch x maps to a
        // position on its track.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        bar.layout(0, 0, 1080, bar.getMeasuredHeight());
        // The track is taken to start and end 8 dp in from each side.
        float track = 8 * bar.getResources().getDisplayMetrics().density;
        // x sits 40% along the inner track. At a density of 1, track is 8 and x = 8 + 0.4 × (1080
        // − 16) = 433.6.
        float x = track + 0.4f * (1080 - 2 * track);
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, 10, 0));
        // A bar value of 40 is read as a text alpha of 0.4.
        assertEquals(0.4f, text.getTextAlpha(), 0.001f);

        // ll_revoke undoes the alpha change back to the full 1, and ll_restore then reapplies 0.4.
        tap(editor.findViewById(R.id.ll_revoke));
        assertEquals(1f, text.getTextAlpha(), 0.001f);
        tap(editor.findViewById(R.id.ll_restore));
        assertEquals(0.4f, text.getTextAlpha(), 0.001f);
    }

    /**
     * Picks a font that is neither downloaded nor VIP. The first tap downloads it, the second
     * applies it, and a second text then forces the save.
     */
    @Test
    public void aFontFromTheFontTabIsDownloadedThenSetOnTheText() throws Exception {
        DiaryEditActivity editor = newDiary();
        addText(editor, "Styled words");
        DiaryBaseTextView text = (DiaryBaseTextView) editor.mCurrentView;
        tap(editor.findViewById(R.id.ll_text_font));
        FontListAdapter fonts = (FontListAdapter) editor.mTextFontRecyclerView.getAdapter();
        await(() -> fonts.getItemCount() > 0);
        int at = 0;
        while (fonts.mListData.get(at).isDownload || fonts.mListData.get(at).isVip()) at++;
        MyFontListEntity.DataBean font = fonts.mListData.get(at);

        // the first tap downloads it, the second uses it
        tap(item(editor.mTextFontRecyclerView, at).findViewById(R.id.rl_root));
        // Waits on the same DataBean object the adapter holds, whose isDownload flag turns true
        // once the download ends.
        await(() -> font.isDownload);
        tap(item(editor.mTextFontRecyclerView, at).findViewById(R.id.rl_root));
        assertEquals(font.fontName, text.fontType);
        addText(editor, "Next words");
        // The font name must also reach the autosaved JSON as "fontType".
        assertEquals(font.fontName, textOf(editor).getString("fontType"));
    }

    /**
     * Reads the starting state instead of assuming it. Each tap must flip both the activity's flag
     * and the baseLine field of mBaseLineView, and two taps restore the start.
     */
    @Test
    public void theReferenceLineToggleShowsAndHidesTheLines() {
        DiaryEditActivity editor = newDiary();
        addText(editor, "Lined up");
        boolean before = editor.mIsShowBaseLine;
        tap(editor.findViewById(R.id.ll_reference_line));
        assertEquals(!before, editor.mIsShowBaseLine);
        assertEquals(!before, editor.mBaseLineView.baseLine);
        tap(editor.findViewById(R.id.ll_reference_line));
        assertEquals(before, editor.mIsShowBaseLine);
        assertEquals(before, editor.mBaseLineView.baseLine);
    }
}
