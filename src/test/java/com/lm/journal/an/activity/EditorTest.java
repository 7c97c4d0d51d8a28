/*
 * Robolectric tests that drive the diary editor the way a user would: from the home screen through
 * the template chooser, the text and sticker screens and the save screen, then check the diary
 * rows and files that result. Shared static helpers take the next started activity from the
 * application's queue, tap past the click throttle and idle the main looper, and hand a child
 * screen's result back to the editor through receiveResult. Steps that wait on a list, popup or
 * download poll with await until the view or field is filled.
 */
package com.lm.journal.an.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.database.dao.DiaryBookDao;
import app.database.dao.DiaryTableDao;
import com.lm.journal.an.db.table.DiaryTable;
import app.util.AppUtils;
import app.util.DiaryHelper;
import app.util.FileUtils;
import app.util.PrefsHelper;

import com.lm.journal.an.R;
import com.lm.journal.an.ServerTestBase;
import com.lm.journal.an.fragment.DiaryStickerFragment;
import com.lm.journal.an.fragment.TemplateListFragment;
import com.lm.journal.an.network.entity.TemplateListEntity;
import com.lm.journal.an.weiget.diary.DiaryBaseTextView;
import com.lm.journal.an.weiget.diary.DiaryBaseView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The diary editor: a new diary composed from home's add-diary entry, saved as a draft or into a book. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest extends ServerTestBase {

    /**
     * Runs before each test: sets the is_first_install preference to false and creates the default
     * diary books, which the book save test later looks up by type.
     */
    @Before
    public void setUp() {
        PrefsHelper.putValue("is_first_install", false);
        DiaryBookDao.createDefaultBooks();
    }

    /** The next activity the app started, built with its intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> open(Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call takes the next one; a
        // stale intent left by an earlier screen would fail the class-name check, which is why
        // callers clear the queue before tapping.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs the activity through create, start, resume and visible, so its views are
        // attached and findViewById works at once.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Taps a view the way a user would, past the app's double-tap throttle. */
    static void tap(View view) {
        // Resetting lastClickTime makes the throttle treat the tap as far from the previous one,
        // so taps made in quick succession are not dropped.
        AppUtils.lastClickTime = 0;
        view.performClick();
        // Idling the main looper runs the work a click posts, such as starting an activity or
        // showing a popup, before the caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From home: add diary, then new blank diary. */
    static DiaryEditActivity newDiary() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home may start activities of its own while it sets up; clearing them lets open find the
        // one the add button starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(home.findViewById(R.id.iv_add_diary));
        tap(open(CreateTemplateActivity.class).get().findViewById(R.id.rl_new_diary));
        return open(DiaryEditActivity.class).get();
    }

    static void tapTab(DiaryEditActivity editor, int position) {
        RecyclerView tabs = editor.findViewById(R.id.bottomTabRecyclerView);
        // The tab is found by adapter position; findViewHolderForAdapterPosition returns null for
        // a row that is not laid out, which would throw here.
        tap(tabs.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_item));
    }

    /** Text tab: type the words in DiaryTextActivity, confirm, and hand its result back. */
    static void addText(DiaryEditActivity editor, String words) {
        tapTab(editor, 3);
        // The editor starts the text screen for a result; the recorded request keeps the intent so
        // the result can be matched back to it.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        ActivityController<DiaryTextActivity> screen = Robolectric.buildActivity(DiaryTextActivity.class, request.intent).setup();
        DiaryTextActivity text = screen.get();
        ((EditText) text.findViewById(R.id.et_content)).setText(words);
        tap(text.findViewById(R.id.ll_confirm));
        assertTrue(text.isFinishing());
        screen.pause().stop().destroy(); // as Android ends a finished screen: its window goes
        // receiveResult finds the request by its intent and calls the editor's onActivityResult
        // with the text screen's result code and data, which is how the new text view reaches the
        // page.
        shadowOf(editor).receiveResult(request.intent, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
    }

    /** Sticker tab: the first sticker of the first pack. */
    static void addSticker(DiaryEditActivity editor) {
        tapTab(editor, 5);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        DiaryStickerActivity stickers = Robolectric.buildActivity(DiaryStickerActivity.class, request.intent).setup().get();
        // The sticker list fills only after the pack loads, so the test polls until a resumed pack
        // fragment shows at least one row.
        await(() -> pack(stickers) != null && pack(stickers).mRecyclerView.getChildCount() > 0);
        DiaryStickerFragment pack = pack(stickers);
        tap(pack.mRecyclerView.getChildAt(0).findViewById(R.id.rl_item));
        if (pack.mBrandDetailBean.buyStatus == 1) return; // taken by an earlier test of this server
        // the sticker downloads first; a pack not yet taken then opens its detail popup: take it,
        // then tap the sticker again
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's name must match the pack title before its download button is tapped, so the
        // popup has bound this pack's details.
        await(() -> ((TextView) popup.findViewById(R.id.name)).getText().toString().equals(pack.mBrandDetailBean.title));
        tap(popup.findViewById(R.id.ll_download));
        // The pack counts as taken once buyStatus reaches 1; the second tap on the first sticker
        // then adds it to the page.
        await(() -> pack.mBrandDetailBean.buyStatus == 1);
        tap(pack.mRecyclerView.getChildAt(0).findViewById(R.id.rl_item));
    }

    static String read(File file) throws IOException {
        // Reads the whole file as UTF-8 text, used to check the saved info and content files.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** The sticker pack page the sticker screen shows. */
    static DiaryStickerFragment pack(DiaryStickerActivity stickers) {
        // Only the resumed fragment is the page on screen; other pack pages may sit in the manager
        // without being resumed. Returns null until that page exists, which the polling callers
        // accept.
        for (Fragment f : stickers.getSupportFragmentManager().getFragments()) {
            if (f instanceof DiaryStickerFragment && f.isResumed()) return (DiaryStickerFragment) f;
        }
        return null;
    }

    @Test
    public void blankDiaryWithTextAndStickerSavedAsDraft() {
        DiaryEditActivity editor = newDiary();
        addText(editor, "A quiet morning");
        addSticker(editor);

        tap(editor.findViewById(R.id.ll_save_draft));
        await(editor::isFinishing);
        // The test counts rows of diary type 2 as drafts, and expects exactly one since this test
        // saves one.
        List<DiaryTable> drafts = DiaryTableDao.queryByType(2);
        assertEquals(1, drafts.size());
        DiaryTable draft = drafts.get(0);
        assertTrue(draft.content.contains("A quiet morning"));
        assertTrue(draft.content.contains("\"sticker\""));
        // The draft's image lives under the diary directory in a folder named by its singleId.
        assertTrue(new File(FileUtils.getDiaryDir() + "/" + draft.singleId + "/" + draft.diaryImg).isFile());

        // the next new diary offers the draft: taken up, changed, then left by back and cancel,
        // the draft is kept as it was
        DiaryEditActivity again = newDiary();
        // The new editor offers the draft in a popup; confirming loads it into the editor.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_confirm));
        addText(again, "Second thoughts");
        tap(again.findViewById(R.id.ll_back));
        // Cancelling the leave prompt quits without writing the change, so the stored content
        // stays equal to the first draft's.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_cancel));
        assertTrue(again.isFinishing());
        DiaryTable kept = DiaryTableDao.querySingle(draft.singleId);
        assertEquals(2, kept.diaryType);
        assertEquals(draft.content, kept.content);
    }

    @Test
    public void newDiaryFromATemplate() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(home.findViewById(R.id.iv_add_diary));
        CreateTemplateActivity create = open(CreateTemplateActivity.class).get();
        await(() -> templates(create) != null && templates(create).mRecyclerView.getChildCount() > 0);
        TemplateListFragment page = templates(create);
        int at = 0;
        while (page.mListData.get(at) == null || page.mListData.get(at).jumpInfo != null) at++;
        TemplateListEntity.ListDTO first = page.mListData.get(at);
        tap(page.mRecyclerView.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.ll_root));

        // the detail popup: use takes the free template, downloads its content, then opens the editor
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        await(() -> ((TextView) popup.findViewById(R.id.diary_name)).length() > 0);
        tap(popup.findViewById(R.id.ll_use));
        // Using the template waits on a download, so the editor start is awaited with peek, which
        // leaves the intent in the queue for open to take.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        DiaryEditActivity editor = open(DiaryEditActivity.class).get();

        // The editor keeps the chosen templateId, and its autosave row carries it as tempId with a
        // content JSON whose data array is not empty.
        assertEquals(first.templateId, editor.mTemplateId);
        DiaryTable autosave = DiaryTableDao.querySingle(editor.mDiaryTable.singleId);
        assertEquals(first.templateId, autosave.tempId);
        assertTrue(new JSONObject(autosave.content).getJSONArray("data").length() > 0);
    }

    /**
     * Counts the page's text views showing exactly the given words, looking only at direct
     * children of the diary root, so 0 means the text is gone and 1 means it appears once.
     */
    static int texts(DiaryEditActivity editor, String words) {
        FrameLayout root = editor.findViewById(R.id.fl_diary_root);
        int n = 0;
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v instanceof DiaryBaseTextView && words.equals(((DiaryBaseTextView) v).getContent())) n++;
        }
        return n;
    }

    @Test
    public void eachChangeIsAutosavedAndCanBeUndoneAndRedone() {
        DiaryEditActivity editor = newDiary();
        addText(editor, "First line");
        assertEquals(1, texts(editor, "First line"));
        // Each change is autosaved into the row named by the editor's singleId; this test expects
        // diary type 3 for that row.
        DiaryTable autosave = DiaryTableDao.querySingle(editor.mDiaryTable.singleId);
        assertEquals(3, autosave.diaryType);
        assertTrue(autosave.content.contains("First line"));

        // Revoke removes the last added text view, and restore puts it back.
        tap(editor.findViewById(R.id.ll_revoke));
        assertEquals(0, texts(editor, "First line"));
        tap(editor.findViewById(R.id.ll_restore));
        assertEquals(1, texts(editor, "First line"));
    }

    @Test
    public void anInterruptedDiaryIsOfferedOnHomeAndReopens() {
        // The editor is neither finished nor saved, leaving only its autosave row.
        addText(newDiary(), "Unsaved thought"); // autosaved, then the app is gone
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        Robolectric.buildActivity(HomeActivity.class).setup();
        // the prompt, in whichever window: home's promotion popup may come over it
        View[] confirm = new View[1];
        await(() -> {
            // The prompt may sit in any window, so the test reads WindowManagerGlobal's private
            // mViews list by reflection and searches every attached root view for the confirm
            // button; the one-slot array carries the found view out of the lambda.
            List<View> windows = org.robolectric.util.ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
            for (View w : windows) if ((confirm[0] = app.util.CloudTest.find(w, R.id.tv_confirm)) != null) return true;
            return false;
        });
        tap(confirm[0]);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The reopen intent is expected to carry 7 under the edit type key, and the editor built
        // from it shows the autosaved text once.
        assertEquals(7, intent.getIntExtra("diary_edit_type_key", 0));
        DiaryEditActivity again = Robolectric.buildActivity(DiaryEditActivity.class, intent).setup().get();
        assertEquals(1, texts(again, "Unsaved thought"));
    }

    /**
     * Same resumed-fragment lookup as pack, for the template chooser's list page; returns null
     * until that page is resumed.
     */
    static TemplateListFragment templates(CreateTemplateActivity create) {
        for (Fragment f : create.getSupportFragmentManager().getFragments()) {
            if (f instanceof TemplateListFragment && f.isResumed()) return (TemplateListFragment) f;
        }
        return null;
    }

    @Test
    public void diarySavedIntoABookWithTitleAndDescription() throws Exception {
        // Saving writes the diary's files, so both storage permissions are granted before the
        // editor opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DiaryEditActivity editor = newDiary();
        addText(editor, "Walk by the river");
        addSticker(editor);
        // the cover is drawn from the page's views on the UI thread, which owns them
        boolean[] drawnOffTheUiThread = {false};
        // The probe records whether any onDraw call ran on a thread other than the main looper's;
        // the or-assignment keeps a true once set.
        View probe = new View(editor) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawnOffTheUiThread[0] |= Looper.myLooper() != Looper.getMainLooper();
            }
        };
        // Adding the probe with a fixed 10 by 10 size and laying it out gives it bounds, so it is
        // drawn whenever the page is drawn for the cover.
        editor.mRootView.addView(probe, 10, 10);
        probe.layout(0, 0, 10, 10);

        tap(editor.findViewById(R.id.iv_save_diary));
        DiarySaveActivity save = open(DiarySaveActivity.class).get();
        ((EditText) save.findViewById(R.id.et_title)).setText("River");
        ((EditText) save.findViewById(R.id.et_desc)).setText("Evening walk");
        // The save screen fills diaryImg once the cover is made, so waiting for it means the page
        // has been drawn and the probe's result is final.
        await(() -> !TextUtils.isEmpty(save.mDiaryTable.diaryImg));
        assertFalse(drawnOffTheUiThread[0]);
        tap(save.findViewById(R.id.tv_done));
        // Done finishes both the save screen and the editor behind it.
        await(() -> save.isFinishing() && editor.isFinishing());

        List<DiaryTable> saved = DiaryTableDao.queryByType(1);
        assertEquals(1, saved.size());
        DiaryTable diary = saved.get(0);
        assertEquals("River", diary.diaryName);
        assertEquals("Evening walk", diary.diaryDesc);
        // The diary is expected in the first book of type 1 among the default books made in setUp.
        assertEquals(DiaryBookDao.queryByType(1).get(0).bookId, diary.diaryBookId);
        // The saved diary gets a folder named by diaryId holding info.txt with the title as
        // journalTitle, a text file named by diaryId with the content, and the cover image.
        File dir = new File(FileUtils.getDiaryDir() + "/" + diary.diaryId);
        JSONObject info = new JSONObject(read(new File(dir, "info.txt")));
        assertEquals("River", info.getString("journalTitle"));
        assertTrue(read(new File(dir, diary.diaryId + ".txt")).contains("Walk by the river"));
        assertTrue(new File(dir, diary.diaryImg).isFile());

        // reopened from its book (DiaryDetailActivity's edit: type 5), the editor shows the same views
        DiaryHelper.draftTable = diary;
        Intent intent = new Intent(editor, DiaryEditActivity.class).putExtra("diary_edit_type_key", 5);
        DiaryEditActivity again = Robolectric.buildActivity(DiaryEditActivity.class, intent).setup().get();
        assertEquals(1, texts(again, "Walk by the river"));
        // Exactly one view of the DiaryBaseView class is expected on the reopened page, counted by
        // EditorMoreTest's helper.
        assertEquals(1, EditorMoreTest.count(again, DiaryBaseView.class));
    }
}
