package com.lm.journal.an.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.database.dao.DiaryBookDao;
import app.database.dao.DiaryTableDao;
import com.lm.journal.an.db.table.DiaryTable;
import app.util.AppUtils;
import app.util.FileUtils;
import app.util.PrefsHelper;

import com.lm.journal.an.R;
import com.lm.journal.an.ServerTestBase;
import com.lm.journal.an.fragment.DiaryStickerFragment;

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

    @Before
    public void setUp() {
        PrefsHelper.putValue("is_first_install", false);
        DiaryBookDao.createDefaultBooks();
    }

    /** The next activity the app started, built with its intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> open(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Taps a view the way a user would, past the app's double-tap throttle. */
    static void tap(android.view.View view) {
        AppUtils.lastClickTime = 0;
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From home: add diary, then new blank diary. */
    static DiaryEditActivity newDiary() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(home.findViewById(R.id.iv_add_diary));
        tap(open(CreateTemplateActivity.class).get().findViewById(R.id.rl_new_diary));
        return open(DiaryEditActivity.class).get();
    }

    static void tapTab(DiaryEditActivity editor, int position) {
        RecyclerView tabs = editor.findViewById(R.id.bottomTabRecyclerView);
        tap(tabs.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_item));
    }

    /** Text tab: type the words in DiaryTextActivity, confirm, and hand its result back. */
    static void addText(DiaryEditActivity editor, String words) {
        tapTab(editor, 3);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        DiaryTextActivity text = Robolectric.buildActivity(DiaryTextActivity.class, request.intent).setup().get();
        ((EditText) text.findViewById(R.id.et_content)).setText(words);
        tap(text.findViewById(R.id.ll_confirm));
        assertTrue(text.isFinishing());
        shadowOf(editor).receiveResult(request.intent, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
    }

    /** Sticker tab: the first sticker of the first pack. */
    static void addSticker(DiaryEditActivity editor) {
        tapTab(editor, 5);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        DiaryStickerActivity stickers = Robolectric.buildActivity(DiaryStickerActivity.class, request.intent).setup().get();
        await(() -> pack(stickers) != null && pack(stickers).mRecyclerView.getChildCount() > 0);
        RecyclerView list = pack(stickers).mRecyclerView;
        tap(list.getChildAt(0));
    }

    static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** The sticker pack page the sticker screen shows. */
    static DiaryStickerFragment pack(DiaryStickerActivity stickers) {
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
        List<DiaryTable> drafts = DiaryTableDao.queryByType(2);
        assertEquals(1, drafts.size());
        DiaryTable draft = drafts.get(0);
        assertTrue(draft.content.contains("A quiet morning"));
        assertTrue(draft.content.contains("\"sticker\""));
        assertTrue(new File(FileUtils.getDiaryDir() + "/" + draft.singleId + "/" + draft.diaryImg).isFile());
    }

    @Test
    public void diarySavedIntoABookWithTitleAndDescription() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DiaryEditActivity editor = newDiary();
        addText(editor, "Walk by the river");

        tap(editor.findViewById(R.id.iv_save_diary));
        DiarySaveActivity save = open(DiarySaveActivity.class).get();
        ((EditText) save.findViewById(R.id.et_title)).setText("River");
        ((EditText) save.findViewById(R.id.et_desc)).setText("Evening walk");
        await(() -> save.mDiaryCreateStatus == 2);
        tap(save.findViewById(R.id.tv_done));
        await(() -> save.isFinishing() && editor.isFinishing());

        List<DiaryTable> saved = DiaryTableDao.queryByType(1);
        assertEquals(1, saved.size());
        DiaryTable diary = saved.get(0);
        assertEquals("River", diary.diaryName);
        assertEquals("Evening walk", diary.diaryDesc);
        assertEquals(DiaryBookDao.queryByType(1).get(0).bookId, diary.diaryBookId);
        File dir = new File(FileUtils.getDiaryDir() + "/" + diary.diaryId);
        JSONObject info = new JSONObject(read(new File(dir, "info.txt")));
        assertEquals("River", info.getString("journalTitle"));
        assertTrue(read(new File(dir, diary.diaryId + ".txt")).contains("Walk by the river"));
        assertTrue(new File(dir, diary.diaryImg).isFile());
    }
}
