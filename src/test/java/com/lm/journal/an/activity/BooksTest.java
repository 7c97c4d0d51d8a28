/*
 * Exercises diary books and diaries through their screens under Robolectric. Each test starts from
 * a HomeActivity built over the default books, taps through views with click and item, and checks
 * both the views and the rows held by DiaryBookDao and DiaryTableDao. Activities are made through
 * build, which records their controllers in the static built list; destroyActivities tears them
 * down, newest first, after each test. Local tests seed rows with diary and deletedDiary. Cloud
 * tests log in first, then create albums and diaries straight through the server's API with
 * blocking calls before opening any screen. Some screens hand data over in static fields
 * (HomeActivity.sBookListData, DiaryHelper.draftTable), so the tests clear or check these
 * explicitly.
 */
package com.lm.journal.an.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.dao.DiaryBookDao;
import app.database.dao.DiaryTableDao;
import app.util.AppUtils;
import app.util.DiaryHelper;
import app.util.PrefsHelper;

import com.lm.journal.an.R;
import com.lm.journal.an.ServerTestBase;
import com.lm.journal.an.db.table.DiaryBookTable;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.dialog.HomeDiaryBookSortDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Diary books and diaries, each job from the home screen: books, a book's diaries, drafts, detail, info, recycle bin, calendar. */
@RunWith(RobolectricTestRunner.class)
public class BooksTest extends ServerTestBase {
    /**
     * The home screen built in startHome; openBook, openTools, logIn's reload and cloudBook all go
     * through this instance.
     */
    HomeActivity home;
    // activities built by a test; destroyed after it so their bus subscriptions end with it
    static final List<org.robolectric.android.controller.ActivityController<?>> built = new java.util.ArrayList<>();

    /**
     * Order matters here. The preference is set before initApp, and the default books are created
     * before home is built, so home's first load finds them.
     */
    @Before
    public void startHome() {
        PrefsHelper.putValue("is_first_install", false);
        app.util.AppInitializer.initApp(); // as MyApp does on a launch after the first
        DiaryBookDao.createDefaultBooks();
        HomeActivity.sBookListData.clear(); // a static list: a new process starts with it empty
        home = build(HomeActivity.class, null);
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // Home's adapter holds one row per book plus one trailing row for the add and sort
        // buttons. With 3 books the count is 4, and the buttons sit at position 3, which is why
        // tests pass sBookListData.size() as the position.
        await(() -> !HomeActivity.sBookListData.isEmpty() && list.getAdapter() != null
                && list.getAdapter().getItemCount() == HomeActivity.sBookListData.size() + 1);
    }

    // ---- helpers ----

    static void click(View v) {
        AppUtils.lastClickTime = 0; // the app drops taps closer than 700 ms
        // performClick returns false when no click listener ran, so a tap on a view that does
        // nothing fails the test here.
        assertTrue(v.performClick());
        // ButterKnife drops clicks until its re-enable message has run on the main looper
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so pending adapter updates are applied. It then scrolls and forces a measure and
     * layout at 1080x1920, so the row at the position gets a bound view holder. An id of 0 returns
     * the whole row instead of a child view.
     */
    static View item(RecyclerView list, int position, int id) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no item " + position, holder);
        return id == 0 ? holder.itemView : holder.itemView.findViewById(id);
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns. Each call therefore
     * consumes one start and gives null once none are left.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Fails with "nothing started" or a class mismatch before building, so a missing or wrong
     * start is reported here instead of as a later null view.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return build(type, intent);
    }

    /**
     * setup() runs the activity through create, start and resume. Recording the controller lets
     * destroyActivities end it after the test.
     */
    static <T extends Activity> T build(Class<T> type, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        built.add(controller);
        return controller.get();
    }

    @org.junit.After
    public void destroyActivities() {
        // Walks backwards so screens are destroyed before the screens that opened them. The list
        // is cleared because it is static and would otherwise carry controllers into the next
        // test.
        for (int i = built.size() - 1; i >= 0; i--) {
            built.get(i).pause().stop().destroy();
        }
        built.clear();
    }

    /**
     * The index in sBookListData matches the book's row position on home. A missing name throws
     * AssertionError, which openBook catches while it waits.
     */
    int bookPosition(String name) {
        for (int i = 0; i < HomeActivity.sBookListData.size(); i++) {
            if (name.equals(HomeActivity.sBookListData.get(i).bookName)) return i;
        }
        throw new AssertionError("no book " + name);
    }

    /**
     * Reads the database directly and returns null when no book has the name, so tests can assert
     * that a deletion happened.
     */
    DiaryBookTable book(String name) {
        for (DiaryBookTable t : DiaryBookDao.queryAll()) {
            if (name.equals(t.bookName)) return t;
        }
        return null;
    }

    /**
     * Type 1 is used for ordinary diaries in this file and type 2 for drafts. diaryDay and
     * diaryMonth are formatted from time in the default time zone as yyyyMMdd and yyyyMM. The test
     * fails unless save returns 0.
     */
    static DiaryTable diary(String bookId, String title, int type, long time) {
        DiaryTable d = new DiaryTable();
        d.singleId = java.util.UUID.randomUUID().toString().replace("-", ""); // the app's ids repeat within one millisecond
        d.diaryId = d.singleId;
        d.diaryBookId = bookId;
        d.diaryType = type;
        d.diaryName = title;
        d.createTime = time;
        d.diaryDay = new SimpleDateFormat("yyyyMMdd").format(new Date(time));
        d.diaryMonth = new SimpleDateFormat("yyyyMM").format(new Date(time));
        assertEquals(0, DiaryTableDao.save(d));
        return d;
    }

    /** A saved diary of the book, moved to the recycle bin. */
    static DiaryTable deletedDiary(String bookId, String title, long time) {
        DiaryTable d = diary(bookId, title, 1, time);
        // Sets the deleted flag and deleteTime on the row diary already saved, so the diary shows
        // up in the recycle bin.
        d.isDelete = 1;
        d.deleteTime = System.currentTimeMillis();
        DiaryTableDao.updateIfExists(d);
        return d;
    }

    /**
     * Reaches the recycle bin the way a user does, through the tools grid on home.
     */
    RecyclerActivity openRecycleBin() {
        clickTool(openTools(), R.string.recycle_bin);
        return open(RecyclerActivity.class, nextStarted());
    }

    /**
     * Idles first so a show posted to the main looper has run, then requires that the latest
     * dialog is actually showing.
     */
    static Dialog dialog() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        return d;
    }

    /** The content of the popup shown last (razerdp popups are PopupWindows). */
    static View popup() {
        // Idles so a popup shown through a posted message is already up before its content is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window != null && window.isShowing());
        return window.getContentView();
    }

    /**
     * Joins each row's text with a '|' after every item. For two rows this gives
     * "Tuesday|Monday|", and for an empty list it gives "". Each row is laid out through item in
     * turn, so off-screen rows are read too.
     */
    static String titles(RecyclerView list, int id) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            sb.append(((TextView) item(list, i, id)).getText()).append('|');
        }
        return sb.toString();
    }

    /**
     * Home may still be loading the book (cloud books in particular), so the test polls until
     * bookPosition stops throwing, then taps the book's row.
     */
    DiaryBookActivity openBook(String name) {
        RecyclerView books = home.findViewById(R.id.recyclerView);
        await(() -> {
            try {
                bookPosition(name);
                return true;
            } catch (AssertionError e) {
                return false;
            }
        });
        click(item(books, bookPosition(name), R.id.rl_item));
        return open(DiaryBookActivity.class, nextStarted());
    }

    // ---- jobs ----

    @Test
    public void createLocalBookThenDeleteIt() {
        // The trailing row, at position size, holds the add-book button.
        RecyclerView books = home.findViewById(R.id.recyclerView);
        click(item(books, HomeActivity.sBookListData.size(), R.id.rl_add_diary_book));
        DiaryBookEditActivity edit = open(DiaryBookEditActivity.class, nextStarted());
        // The editor sets up mViewPagerAdapter asynchronously, and the cover pager must exist
        // before setCurrentItem and save.
        await(() -> edit.mViewPagerAdapter != null);

        ((EditText) edit.findViewById(R.id.et_diary_book_name)).setText("Travel");
        click(edit.findViewById(R.id.rl_cloud_local));
        click(popup().findViewById(R.id.item2)); // local
        edit.mViewPager.setCurrentItem(1, false); // the first preset cover
        click(edit.findViewById(R.id.tv_save));
        assertTrue(edit.isFinishing());
        DiaryBookTable saved = book("Travel");
        // Choosing the local option gives saveType 1, and the new book is not public.
        assertEquals(1, saved.saveType);
        assertEquals(0, saved.isPublic);

        // Home learns of the new book asynchronously, so the test waits for it before tapping its
        // setup button.
        await(() -> HomeActivity.sBookListData.stream().anyMatch(b -> "Travel".equals(b.bookName)));
        click(item(books, bookPosition("Travel"), R.id.ll_setup));
        DiaryBookEditActivity setup = open(DiaryBookEditActivity.class, nextStarted());
        await(() -> setup.mViewPagerAdapter != null);
        click(setup.findViewById(R.id.tv_delete));
        // A book with no diaries is removed outright by delete.
        assertNull(book("Travel"));
    }

    @Test
    public void sortDialogReordersBooks() {
        RecyclerView books = home.findViewById(R.id.recyclerView);
        // Records the first two names before sorting, so they can be checked after the reorder.
        String first = HomeActivity.sBookListData.get(0).bookName;
        String second = HomeActivity.sBookListData.get(1).bookName;
        click(item(books, HomeActivity.sBookListData.size(), R.id.rl_diary_book_sort));
        HomeDiaryBookSortDialog sort = (HomeDiaryBookSortDialog) dialog();
        RecyclerView rows = sort.findViewById(R.id.recyclerView);
        assertEquals(first, ((TextView) item(rows, 0, R.id.tv_book_name)).getText().toString());

        // the first row dragged below the second
        sort.adapter.onItemDragMoving(rows.findViewHolderForAdapterPosition(0), rows.findViewHolderForAdapterPosition(1));
        // Confirming writes each row's new position into bookSort: the dragged first book gets 1
        // and the former second book gets 0.
        click(sort.findViewById(R.id.tv_confirm));
        assertFalse(sort.isShowing());
        assertEquals(1, book(first).bookSort);
        assertEquals(0, book(second).bookSort);
    }

    @Test
    public void openBookShowsItsDiariesAsListAndGrid() {
        // The first type-1 book, which is the default diary book created in startHome.
        DiaryBookTable mine = DiaryBookDao.queryByType(1).get(0);
        // The two creation times are 90,000,000 ms (25 hours) apart, so the two diaries fall on
        // different days and in a fixed order.
        diary(mine.bookId, "Monday", 1, 1_700_000_000_000L);
        diary(mine.bookId, "Tuesday", 1, 1_700_090_000_000L);

        DiaryBookActivity page = openBook(mine.bookName);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // The list shows newest first by default.
        assertEquals("Tuesday|Monday|", titles(list, R.id.tv_title));
        assertTrue(((TextView) page.findViewById(R.id.tv_diary_num)).getText().toString().endsWith("2"));

        // Grid mode uses a different row layout, so titles are read from tv_name there; ll_sort
        // then flips the order to oldest first.
        click(page.findViewById(R.id.ll_show_grid));
        assertEquals("Tuesday|Monday|", titles(list, R.id.tv_name));
        click(page.findViewById(R.id.ll_sort));
        assertEquals("Monday|Tuesday|", titles(list, R.id.tv_name));
    }

    DiaryDetailActivity openDiary(DiaryBookActivity page, int position) {
        click(item(page.findViewById(R.id.recyclerView), position, R.id.ll_item));
        // The intent is taken before the hand-off is checked, because the hand-off must already be
        // set when the start is requested.
        Intent intent = nextStarted();
        assertNotNull(DiaryHelper.draftTable); // the diary is handed over in this static field
        return open(DiaryDetailActivity.class, intent);
    }

    String detailTitle(DiaryDetailActivity detail) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // a layout pass selects the first page
        return ((TextView) detail.findViewById(R.id.tv_title_name)).getText().toString();
    }

    UtilActivity openTools() {
        click(home.findViewById(R.id.ll_util));
        return open(UtilActivity.class, nextStarted());
    }

    /**
     * Builds each cell through the adapter's getView instead of reading the grid's children, then
     * taps the ll_item of the cell whose tv_name equals the label. It throws if no cell matches.
     */
    static void clickTool(UtilActivity tools, int label) {
        android.widget.GridView grid = tools.findViewById(R.id.commonGridView);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View v = grid.getAdapter().getView(i, null, grid);
            if (tools.getString(label).contentEquals(((TextView) v.findViewById(R.id.tv_name)).getText())) {
                click(v.findViewById(R.id.ll_item));
                return;
            }
        }
        throw new AssertionError("no tool " + tools.getString(label));
    }

    @Test
    public void draftsBoxResumesAndDeletesADraft() {
        // The type-2 book is the drafts box; the diary saved into it is a type-2 draft.
        DiaryBookTable drafts = DiaryBookDao.queryByType(2).get(0);
        diary(drafts.bookId, "Half written", 2, System.currentTimeMillis());
        RecyclerView books = home.findViewById(R.id.recyclerView);
        click(item(books, bookPosition(drafts.bookName), R.id.rl_item));
        DiaryDraftActivity box = open(DiaryDraftActivity.class, nextStarted());
        RecyclerView list = box.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());

        click(item(list, 0, R.id.ll_item));
        DiaryDetailActivity detail = open(DiaryDetailActivity.class, nextStarted());
        assertEquals("Half written", detailTitle(detail));
        click(detail.findViewById(R.id.ll_edit));
        Intent edit = nextStarted();
        assertEquals(DiaryEditActivity.class.getName(), edit.getComponent().getClassName());
        // Editing from the drafts box passes edit type 6, while editing a book's diary passes 5,
        // as the later tests check.
        assertEquals(6, edit.getIntExtra("diary_edit_type_key", 0));
        assertEquals("Half written", DiaryHelper.draftTable.diaryName);

        // The drafts box is still alive behind the detail screen, so its list can be tapped again
        // to delete the draft.
        click(item(list, 0, R.id.ll_delete));
        click(popup().findViewById(R.id.tv_confirm));
        // After the confirm popup, no type-2 diary is left in the database, and the box shows its
        // empty view.
        assertTrue(DiaryTableDao.queryByType(2).isEmpty());
        assertEquals(View.VISIBLE, box.findViewById(R.id.ll_emptyView).getVisibility());
    }

    @Test
    public void readADiaryPagingToPreviousAndNext() {
        DiaryBookTable mine = DiaryBookDao.queryByType(1).get(0);
        // The three diaries are 100,000,000 ms apart. Listed newest first, position 1 is Second.
        diary(mine.bookId, "First", 1, 1_700_000_000_000L);
        diary(mine.bookId, "Second", 1, 1_700_100_000_000L);
        diary(mine.bookId, "Third", 1, 1_700_200_000_000L);
        DiaryDetailActivity detail = openDiary(openBook(mine.bookName), 1); // newest first: Third, Second, First
        assertEquals("Second", detailTitle(detail));
        // The right arrow moves to the next older diary and is hidden on the last one. The left
        // arrow moves back toward newer ones and is hidden on the first.
        click(detail.findViewById(R.id.ll_arrow_right));
        assertEquals("First", detailTitle(detail));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_arrow_right).getVisibility());
        click(detail.findViewById(R.id.ll_arrow_left));
        click(detail.findViewById(R.id.ll_arrow_left));
        assertEquals("Third", detailTitle(detail));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_arrow_left).getVisibility());
    }

    @Test
    public void editAnExistingDiaryOpensTheEditorWithIt() {
        DiaryBookTable mine = DiaryBookDao.queryByType(1).get(0);
        diary(mine.bookId, "Mine", 1, 1_700_000_000_000L);
        DiaryDetailActivity detail = openDiary(openBook(mine.bookName), 0);
        click(detail.findViewById(R.id.ll_edit));
        Intent edit = nextStarted();
        assertEquals(DiaryEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(5, edit.getIntExtra("diary_edit_type_key", 0));
        assertEquals("Mine", DiaryHelper.draftTable.diaryName);
    }

    @Test
    public void anEditedDiarySavedAsADraftKeepsItsPageHeight() {
        DiaryBookTable mine = DiaryBookDao.queryByType(1).get(0);
        DiaryTable d = diary(mine.bookId, "Mine", 1, 1_700_000_000_000L);
        // The content JSON must be stored on the row before the detail screen reads it.
        d.content = "{\"totalHeight\":\"1.5\",\"data\":[],\"laces\":[],\"diaryBg\":{}}"; // a page 1.5 screens tall
        DiaryTableDao.updateIfExists(d);
        DiaryDetailActivity detail = openDiary(openBook(mine.bookName), 0);
        click(detail.findViewById(R.id.ll_edit));
        DiaryEditActivity editor = open(DiaryEditActivity.class, nextStarted());
        EditorTest.addText(editor, "One more line");
        // Saving as a draft writes a new type-2 diary, which is then read back by type.
        click(editor.findViewById(R.id.ll_save_draft));
        await(editor::isFinishing);
        DiaryTable draft = DiaryTableDao.queryByType(2).get(0);
        assertEquals(editor.mContentHeight, draft.diaryHeight); // the page's height as the editor left it
    }

    @Test
    public void aLocalDiarysReaderSavesItsPageImageThroughItsShownDownload() throws Exception {
        DiaryBookTable mine = DiaryBookDao.queryByType(1).get(0);
        DiaryTable d = diary(mine.bookId, "Mine", 1, 1_700_000_000_000L);
        d.diaryImg = "page.png"; // the page's picture, where the editor saves it beside the diary
        DiaryTableDao.updateIfExists(d);
        // The picture must be at diary dir/diaryId/diaryImg for the reader to find it, so the
        // folder and an 8x8 PNG are written there first.
        java.io.File dir = new java.io.File(app.util.FileUtils.getDiaryDir() + "/" + d.diaryId);
        assertTrue(dir.mkdirs());
        try (java.io.OutputStream out = new java.io.FileOutputStream(new java.io.File(dir, d.diaryImg))) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        DiaryDetailActivity detail = openDiary(openBook(mine.bookName), 0);
        View download = detail.findViewById(R.id.ll_download);
        // The download button is visible for this local diary with its page image.
        assertEquals(View.VISIBLE, download.getVisibility());
        click(download);
        assertEquals(detail.getString(R.string.image_save_to_album), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Exactly one row was inserted through the content resolver, which is the image saved to
        // the album.
        assertEquals(1, shadowOf(detail.getContentResolver()).getInsertStatements().size());
    }

    @Test
    public void editTitleDescriptionOfADiary() {
        DiaryBookTable mine = DiaryBookDao.queryByType(1).get(0);
        DiaryTable d = diary(mine.bookId, "Old title", 1, 1_700_000_000_000L);
        DiaryBookActivity page = openBook(mine.bookName);
        click(item(page.findViewById(R.id.recyclerView), 0, R.id.tv_edit_info));
        DiaryEditInfoActivity info = open(DiaryEditInfoActivity.class, nextStarted());
        ((EditText) info.findViewById(R.id.et_title)).setText("New title");

        click(info.findViewById(R.id.ll_desc));
        // The description screen is started for a result, so its intent is taken from the info
        // activity's shadow.
        Intent descIntent = shadowOf(info).getNextStartedActivityForResult().intent;
        EditDescActivity desc = open(EditDescActivity.class, descIntent);
        ((EditText) desc.findViewById(R.id.et_content)).setText("A calm day");
        click(desc.findViewById(R.id.tv_confirm));
        assertTrue(desc.isFinishing());
        // desc and info come from separate controllers, so the result is handed back by hand
        // through receiveResult before info shows it.
        shadowOf(info).receiveResult(descIntent, shadowOf(desc).getResultCode(), shadowOf(desc).getResultIntent());
        assertEquals("A calm day", ((TextView) info.findViewById(R.id.tv_desc)).getText().toString());

        // tv_title_right saves both the title and the description to the same row, and the book's
        // list refreshes to show the new title.
        click(info.findViewById(R.id.tv_title_right));
        DiaryTable saved = DiaryTableDao.querySingle(d.singleId);
        assertEquals("New title", saved.diaryName);
        assertEquals("A calm day", saved.diaryDesc);
        assertEquals("New title|", titles(page.findViewById(R.id.recyclerView), R.id.tv_title));
    }

    @Test
    public void deleteADiaryThenRestoreItFromTheRecycleBin() {
        DiaryBookTable mine = DiaryBookDao.queryByType(1).get(0);
        DiaryTable d = diary(mine.bookId, "Oops", 1, 1_700_000_000_000L);
        DiaryBookActivity page = openBook(mine.bookName);
        DiaryDetailActivity detail = openDiary(page, 0);
        click(detail.findViewById(R.id.ll_delete));
        // Deleting the local diary finishes the detail screen and leaves the book empty, so the
        // book page shows its empty view.
        click(popup().findViewById(R.id.item1)); // delete the local diary
        assertTrue(detail.isFinishing());
        assertTrue(DiaryTableDao.queryByBookId(mine.bookId).isEmpty());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_emptyView).getVisibility());

        RecyclerActivity bin = openRecycleBin();
        RecyclerView list = bin.findViewById(R.id.recyclerView);
        assertEquals("Oops|", titles(list, R.id.tv_title));
        click(bin.findViewById(R.id.tv_title_right)); // choose
        // In choose mode, tapping the whole row (id 0) selects it instead of opening it.
        click(item(list, 0, 0));
        click(bin.findViewById(R.id.ll_restore));
        Dialog move = dialog();
        click(move.findViewById(R.id.confirm)); // into the first book offered
        DiaryTable restored = DiaryTableDao.querySingle(d.singleId);
        assertNotNull(restored);
        // Restore brings the row back into the book. The database still holds exactly one diary,
        // none is flagged deleted, and the bin's list empties.
        assertEquals(1, DiaryTableDao.queryAll().size());
        assertTrue(DiaryTableDao.queryDeleted().isEmpty());
        assertEquals(mine.bookId, restored.diaryBookId);
        assertEquals(0, list.getAdapter().getItemCount()); // the bin lists what it now holds
    }

    @Test
    public void deletingADiaryReachedByPagingKeepsTheOtherInTheList() {
        DiaryBookTable mine = DiaryBookDao.queryByType(1).get(0);
        diary(mine.bookId, "Market day", 1, 1_700_000_000_000L);
        diary(mine.bookId, "River walk", 1, 1_700_100_000_000L);
        DiaryBookActivity page = openBook(mine.bookName);
        DiaryDetailActivity detail = openDiary(page, 0); // River walk
        // Pages to the older diary and deletes that one, not the one that was opened. The book
        // page must then keep only the diary that was opened first.
        click(detail.findViewById(R.id.ll_arrow_right));
        assertEquals("Market day", detailTitle(detail));
        click(detail.findViewById(R.id.ll_delete));
        click(popup().findViewById(R.id.item1));
        assertTrue(detail.isFinishing());
        assertEquals("River walk|", titles(page.findViewById(R.id.recyclerView), R.id.tv_title));
    }

    @Test
    public void recycleBinDeletesForGood() {
        DiaryBookTable mine = DiaryBookDao.queryByType(1).get(0);
        // Seeds the bin directly, without going through the delete screens.
        deletedDiary(mine.bookId, "Gone", 1_700_000_000_000L);
        RecyclerActivity bin = openRecycleBin();
        RecyclerView list = bin.findViewById(R.id.recyclerView);
        // Outside choose mode, tapping a bin row opens its detail screen.
        click(item(list, 0, 0));
        RecyclerDetailActivity view = open(RecyclerDetailActivity.class, nextStarted());
        assertEquals("Gone", ((TextView) view.findViewById(R.id.tv_title_name)).getText().toString());
        click(view.findViewById(R.id.ll_delete));
        click(popup().findViewById(R.id.tv_confirm));
        assertTrue(view.isFinishing());
        // Deleting from the bin removes the row entirely, so queryAll finds nothing, not even a
        // flagged row.
        assertTrue(DiaryTableDao.queryAll().isEmpty());
    }

    @Test
    public void recycleBinLoadingMoreListsEachDeletedDiaryOnce() {
        DiaryBookTable mine = DiaryBookDao.queryByType(1).get(0);
        // 21 deleted diaries, one minute apart, are all listed on opening.
        for (int i = 0; i < 21; i++) {
            deletedDiary(mine.bookId, "D" + i, 1_700_000_000_000L + i * 60_000L);
        }
        RecyclerActivity bin = openRecycleBin();
        RecyclerView list = bin.findViewById(R.id.recyclerView);
        assertEquals(21, list.getAdapter().getItemCount());
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) bin.findViewById(R.id.refreshLayout)).autoLoadMore();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After a load-more and idling, the count stays at 21, so no row was appended twice.
        assertEquals(21, list.getAdapter().getItemCount());
    }

    @Test
    public void calendarShowsTodaysDiaries() {
        DiaryBookTable mine = DiaryBookDao.queryByType(1).get(0);
        // One diary dated now and one far in the past. The calendar list shows only today's, and
        // mMap is checked to hold 2 entries with these two diaries seeded.
        diary(mine.bookId, "Today", 1, System.currentTimeMillis());
        diary(mine.bookId, "Long ago", 1, 1_600_000_000_000L);
        clickTool(openTools(), R.string.calendar);
        CalendarActivity calendar = open(CalendarActivity.class, nextStarted());
        RecyclerView list = calendar.findViewById(R.id.group_calendar);
        assertEquals("Today|", titles(list, R.id.tv_name));
        assertEquals(2, calendar.mMap.size());
        click(item(list, 0, R.id.ll_item));
        DiaryDetailActivity detail = open(DiaryDetailActivity.class, nextStarted());
        assertEquals("Today", detailTitle(detail));
    }

    // ---- cloud books (logged in) ----

    /** Returns once home's reload for the login has answered (it posts DiaryBookRefreshEvent), so no older load is left in flight. */
    static void logIn() {
        // Subscribes before the login starts, so the refresh event cannot be posted before
        // anything listens. It unsubscribes afterwards so later events do nothing.
        java.util.concurrent.atomic.AtomicBoolean reloaded = new java.util.concurrent.atomic.AtomicBoolean();
        rx.Subscription sub = app.util.event.RxBus.getInstance().toObservable(app.util.event.DiaryBookRefreshEvent.class).subscribe(e -> reloaded.set(true));
        com.lm.journal.an.activity.user.LoginActivity login = build(com.lm.journal.an.activity.user.LoginActivity.class, null);
        click(login.findViewById(R.id.iv_check));
        click(login.findViewById(R.id.rl_wx_login));
        await(reloaded::get);
        sub.unsubscribe();
    }

    /** An album on the server, as the book editor saves one; home reloads its books. */
    String cloudBook(String name) {
        // Defaults to a private album (isPublic 0).
        return cloudBook(name, 0);
    }

    String cloudBook(String name, int isPublic) {
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("uid", app.util.UserManager.getUserId());
        params.put("albumName", name);
        params.put("isPublic", isPublic);
        params.put("coverUrl", server.baseUrl() + "file/cover/C1.png");
        // toBlocking().first() holds the test thread until the server answers with the new
        // albumId.
        String albumId = app.network.ServiceFactory.getAlbumApi().saveAlbum(app.util.JsonUtil.buildRequestBody(params)).toBlocking().first().data.albumId;
        // Posts DiaryRefreshEvent so home reloads, then waits until a listed book carries the
        // album's cloudBookId.
        app.util.event.RxBus.getInstance().post(new app.util.event.DiaryRefreshEvent(0));
        await(() -> HomeActivity.sBookListData.stream().anyMatch(b -> albumId.equals(b.cloudBookId)));
        return albumId;
    }

    /** A diary on the server in the album, as DiaryUploader saves one. */
    static String cloudDiary(String albumId, String title, long time) {
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("uid", app.util.UserManager.getUserId());
        // The server issues the diary id first, and saveDiary then uses it. The same map is
        // reused, so uid stays in both requests.
        String id = app.network.ServiceFactory.getDiaryApi().diaryUuid(app.util.JsonUtil.buildRequestBody(params)).toBlocking().first().data.diaryId;
        params.put("diaryId", id);
        params.put("albumId", albumId);
        params.put("title", title);
        params.put("brief", "");
        params.put("showTime", time);
        params.put("renderImg", server.baseUrl() + "file/render/" + title + ".png");
        params.put("pageWidth", 1080);
        params.put("pageHeight", 1620);
        params.put("totalHeight", 1.5);
        params.put("templateId", "");
        // The content is sent compressed, and compressFlag 1 marks it so.
        params.put("content", app.util.CompressUtils.compress("{\"data\":[],\"laces\":[],\"diaryBg\":{}}"));
        params.put("compressFlag", 1);
        // A busCode of "0" is required for the save.
        assertEquals("0", app.network.ServiceFactory.getDiaryApi().saveDiary(app.util.JsonUtil.buildRequestBody(params)).toBlocking().first().busCode);
        return id;
    }

    /**
     * Lists the titles on page 1 of the album, up to 20, in the order the server returns them.
     */
    static List<String> albumDiaries(String albumId) {
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("uid", app.util.UserManager.getUserId());
        params.put("albumId", albumId);
        params.put("page", 1);
        params.put("pageSize", 20);
        List<String> titles = new java.util.ArrayList<>();
        for (com.lm.journal.an.network.entity.DiaryListEntity.ListDTO d : app.network.ServiceFactory.getAlbumApi()
                .listAlbumDiaries(app.util.JsonUtil.buildRequestBody(params)).toBlocking().first().list) {
            titles.add(d.title);
        }
        return titles;
    }

    @Test
    public void cloudBookListsItsServerDiariesAndOneMovesToAnotherCloudBook() {
        logIn();
        String trip = cloudBook("Trip");
        String work = cloudBook("Work");
        cloudDiary(trip, "Beach", 1_700_000_000_000L);
        cloudDiary(trip, "Hills", 1_700_100_000_000L);

        // The cloud book's diaries come from the server, so the test waits for both rows before
        // reading titles.
        DiaryBookActivity page = openBook("Trip");
        RecyclerView list = page.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Hills|Beach|", titles(list, R.id.tv_title));

        // Position 1 is Beach, the older of the two, since the list is newest first.
        DiaryDetailActivity detail = openDiary(page, 1);
        await(() -> "Beach".equals(detailTitle(detail))); // read from api/diary/detail
        click(detail.findViewById(R.id.ll_title_right_image));
        click(popup().findViewById(R.id.ll_transfer));
        Dialog move = dialog();
        RecyclerView targets = move.findViewById(R.id.recyclerView);
        int workAt = bookIndexIn(targets, "Work");
        // The move dialog leaves out the diary's own book.
        assertFalse(hasText(targets, "Trip")); // not its own book
        click(item(targets, workAt, R.id.rl_item));
        click(move.findViewById(R.id.confirm));
        await(detail::isFinishing);
        // On the server, Beach now sits in Work and only Hills stays in Trip.
        assertEquals(java.util.Arrays.asList("Beach"), albumDiaries(work));
        assertEquals(java.util.Arrays.asList("Hills"), albumDiaries(trip));
    }

    /**
     * Lays out each target row through item and searches its whole view tree for the name. It
     * throws if no row has it.
     */
    static int bookIndexIn(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View v = item(list, i, 0);
            if (hasText(v, name)) return i;
        }
        throw new AssertionError("no book " + name);
    }

    @Test
    public void editACloudDiaryDownloadsItFirst() {
        logIn();
        String sea = cloudBook("Sea");
        cloudDiary(sea, "Beach", 1_700_000_000_000L);
        DiaryBookActivity page = openBook("Sea");
        // The cloud list loads asynchronously, so the test waits for the diary before opening it.
        await(() -> page.mDiaryListData.size() == 1);
        DiaryDetailActivity detail = openDiary(page, 0);
        await(() -> "Beach".equals(detailTitle(detail)));
        click(detail.findViewById(R.id.ll_edit));
        // The editor starts only after the download, so the start is polled for instead of read at
        // once.
        Intent edit = awaitStarted();
        assertEquals(DiaryEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(5, edit.getIntExtra("diary_edit_type_key", 0));
        assertTrue(DiaryHelper.draftTable.isCloudDiary);
        // The draft is marked as a cloud diary, and its content holds "laces" from the JSON sent
        // compressed, so it arrives decompressed.
        assertTrue(DiaryHelper.draftTable.content.contains("laces"));
    }

    /**
     * A depth-first search over the view tree. contentEquals compares the whole text with any
     * CharSequence, including spans.
     */
    static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (hasText(g.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * A one-element array lets the lambda store the intent it found. Each poll consumes one start,
     * and the first non-null one is returned.
     */
    static Intent awaitStarted() {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    @Test
    public void aNewDiarySavedIntoAPublicCloudBookKeepsItsDateAndTopic() {
        // Grants the storage permissions, so saving the page image is not stopped by a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        logIn();
        String open = cloudBook("Open days", 1);
        // Drops starts left over from logging in and creating the album, so the next nextStarted
        // returns the template screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(home.findViewById(R.id.iv_add_diary));
        click(open(CreateTemplateActivity.class, nextStarted()).findViewById(R.id.rl_new_diary));
        DiaryEditActivity editor = open(DiaryEditActivity.class, nextStarted());
        EditorTest.addText(editor, "Sunny");
        click(editor.findViewById(R.id.iv_save_diary));
        DiarySaveActivity save = open(DiarySaveActivity.class, nextStarted());
        ((EditText) save.findViewById(R.id.et_title)).setText("Open day");
        // The save screen loads its books asynchronously. The test waits for the album, then finds
        // its index in mBookListData.
        await(() -> save.mBookListData.stream().anyMatch(b -> open.equals(b.cloudBookId)));
        int at = 0;
        while (!open.equals(save.mBookListData.get(at).cloudBookId)) at++;
        click(item(save.findViewById(R.id.recyclerView), at, R.id.rl_item));

        // the date: the picker's dialog set to 2 March of last year
        click(save.findViewById(R.id.ll_date_select));
        // DatePicker months count from zero, so updateDate with month 2 sets March, which the
        // check reads back as "0302".
        android.app.AlertDialog dates = (android.app.AlertDialog) dialog();
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 1;
        ((android.widget.DatePicker) shadowOf(dates).getView()).updateDate(year, 2, 2);
        click(dates.getButton(Dialog.BUTTON_POSITIVE));
        // the topic: the first of the server's topics
        click(save.findViewById(R.id.rl_open_topic));
        View topics = popup();
        com.donkingliang.labels.LabelsView labels = topics.findViewById(R.id.topic_list);
        // Topics load from the server after the popup shows, so the test waits for at least one
        // label.
        await(() -> labels.getChildCount() > 0);
        click(labels.getChildAt(0));
        click(topics.findViewById(R.id.choose));

        // tv_done is tapped only after the page image has been written, since the saved diary
        // refers to it.
        await(() -> !TextUtils.isEmpty(save.mDiaryTable.diaryImg));
        click(save.findViewById(R.id.tv_done));
        await(save::isFinishing);
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        // Reads the saved diary back from the server by cloudDiaryId, to check the title, the
        // showTime day and the first topic.
        params.put("diaryId", save.mDiaryTable.cloudDiaryId);
        com.lm.journal.an.network.entity.DiaryDetailEntity.DataDTO saved = app.network.ServiceFactory.getDiaryApi()
                .diaryDetail(app.util.JsonUtil.buildRequestBody(params)).toBlocking().first().data;
        assertEquals("Open day", saved.title);
        assertEquals(year + "0302", new SimpleDateFormat("yyyyMMdd").format(new Date(saved.showTime)));
        assertEquals("TO1", saved.topicList.get(0).topicId);
    }

    @Test
    public void moveALocalDiaryIntoACloudBook() {
        logIn();
        String hike = cloudBook("Hike");
        DiaryBookTable mine = DiaryBookDao.queryByType(1).get(0);
        DiaryTable d = diary(mine.bookId, "Wanderer", 1, 1_700_000_000_000L);
        DiaryDetailActivity detail = openDiary(openBook(mine.bookName), 0);
        click(detail.findViewById(R.id.ll_title_right_image));
        click(popup().findViewById(R.id.ll_transfer));
        Dialog move = dialog();
        RecyclerView targets = move.findViewById(R.id.recyclerView);
        int hikeAt = bookIndexIn(targets, "Hike");
        // The move targets leave out both the diary's own book and the drafts box.
        assertFalse(hasText(targets, mine.bookName)); // not its own book
        assertFalse(hasText(targets, DiaryBookDao.queryByType(2).get(0).bookName)); // nor the drafts
        click(item(targets, hikeAt, R.id.rl_item));
        click(move.findViewById(R.id.confirm));
        assertTrue(detail.isFinishing());
        DiaryTable moved = DiaryTableDao.querySingle(d.singleId);
        // Moving into a cloud book sets the local row's cloudBookId to the album id.
        assertEquals(hike, moved.cloudBookId);
        // the cloud book shows it beside its server diaries until the uploader takes it
        DiaryBookActivity page = openBook("Hike");
        // The cloud book's list loads asynchronously; it holds only the moved local diary, since
        // the album has none on the server.
        await(() -> page.mDiaryListData.size() == 1);
        assertEquals("Wanderer", page.mDiaryListData.get(0).diaryName);
    }

    @Test
    public void moveALocalDiaryToAnotherLocalBook() {
        DiaryBookTable mine = DiaryBookDao.queryByType(1).get(0);
        DiaryBookDao.createOrUpdate(new DiaryBookTable("B2", 1, "Second book", DiaryBookDao.DEFAULT_COVER, 2,
                DiaryBookTable.SCOPE_PRIVATE, System.currentTimeMillis(), 0, 1, ""));
        // Posts DiaryRefreshEvent so home reloads and lists the new local book, which the test
        // then waits for by bookId.
        app.util.event.RxBus.getInstance().post(new app.util.event.DiaryRefreshEvent(0));
        diary(mine.bookId, "Stay", 1, 1_700_000_000_000L);
        diary(mine.bookId, "Go", 1, 1_700_100_000_000L);
        await(() -> HomeActivity.sBookListData.stream().anyMatch(b -> "B2".equals(b.bookId)));
        DiaryBookActivity page = openBook(mine.bookName);
        DiaryDetailActivity detail = openDiary(page, 0); // newest first: Go
        click(detail.findViewById(R.id.ll_title_right_image));
        click(popup().findViewById(R.id.ll_transfer));
        Dialog move = dialog();
        RecyclerView targets = move.findViewById(R.id.recyclerView);
        click(item(targets, bookIndexIn(targets, "Second book"), R.id.rl_item));
        click(move.findViewById(R.id.confirm));
        assertTrue(detail.isFinishing());
        assertEquals("Stay|", titles(page.findViewById(R.id.recyclerView), R.id.tv_title));
        // Both books' counts now end in 1 after the move.
        assertTrue(((TextView) page.findViewById(R.id.tv_diary_num)).getText().toString().endsWith("1"));
        DiaryBookActivity second = openBook("Second book");
        assertEquals("Go|", titles(second.findViewById(R.id.recyclerView), R.id.tv_title));
        assertTrue(((TextView) second.findViewById(R.id.tv_diary_num)).getText().toString().endsWith("1"));
    }

    @Test
    public void movingADiaryWhenItsBookIsTheOnlyOneLeavesItWhereItIs() {
        DiaryBookTable mine = DiaryBookDao.queryByType(1).get(0); // the default book, the only diary book
        DiaryTable d = diary(mine.bookId, "Alone", 1, 1_700_000_000_000L);
        DiaryDetailActivity detail = openDiary(openBook(mine.bookName), 0);
        click(detail.findViewById(R.id.ll_title_right_image));
        click(popup().findViewById(R.id.ll_transfer));
        Dialog move = dialog();
        // No other book qualifies, so the dialog lists no targets. Confirming just closes it, and
        // the diary stays in its book.
        assertEquals(0, ((RecyclerView) move.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        click(move.findViewById(R.id.confirm));
        assertFalse(move.isShowing());
        assertFalse(detail.isFinishing());
        assertEquals(mine.bookId, DiaryTableDao.querySingle(d.singleId).diaryBookId);
    }

    // ---- rules the jobs rest on ----

    @Test
    public void aBookPagesItsDiariesTwentyAtATimeAndKeepsThemSorted() {
        DiaryBookTable mine = DiaryBookDao.queryByType(1).get(0);
        // shuffled creation times: the screen must sort them, newest first, across pages
        java.util.List<Integer> order = new java.util.ArrayList<>();
        // The seed-7 shuffle is fixed, so runs repeat. Times still grow with i, which makes D44
        // the newest.
        for (int i = 0; i < 45; i++) order.add(i);
        java.util.Collections.shuffle(order, new java.util.Random(7));
        for (int i : order) diary(mine.bookId, "D" + i, 1, 1_700_000_000_000L + i * 60_000L);

        DiaryBookActivity page = openBook(mine.bookName);
        com.scwang.smartrefresh.layout.SmartRefreshLayout refresh = page.findViewById(R.id.refreshLayout);
        // The first page holds 20. Two load-mores reach 40 and then 45, and a third returns false
        // because the last page held only 5.
        assertEquals(20, page.mDiaryListData.size());
        assertTrue(refresh.autoLoadMore());
        assertTrue(refresh.autoLoadMore());
        assertEquals(45, page.mDiaryListData.size());
        assertFalse(refresh.autoLoadMore()); // the last page was short
        for (int i = 0; i < 45; i++) {
            // Newest first across all pages, so index i holds D(44 - i); after ll_sort, index i
            // holds Di.
            assertEquals("D" + (44 - i), page.mDiaryListData.get(i).diaryName);
        }
        click(page.findViewById(R.id.ll_sort));
        for (int i = 0; i < 45; i++) {
            assertEquals("D" + i, page.mDiaryListData.get(i).diaryName);
        }
        assertTrue(((TextView) page.findViewById(R.id.tv_diary_num)).getText().toString().endsWith("45"));
    }

    @Test
    public void aBookWithDiariesIsNotDeleted() {
        DiaryBookTable mine = DiaryBookDao.queryByType(1).get(0);
        diary(mine.bookId, "Keep", 1, 1_700_000_000_000L);
        RecyclerView books = home.findViewById(R.id.recyclerView);
        click(item(books, bookPosition(mine.bookName), R.id.ll_setup));
        DiaryBookEditActivity setup = open(DiaryBookEditActivity.class, nextStarted());
        await(() -> setup.mViewPagerAdapter != null);
        // Delete is refused while the book holds a diary: the screen stays open and both the book
        // and its diary remain.
        click(setup.findViewById(R.id.tv_delete));
        assertFalse(setup.isFinishing());
        assertNotNull(book(mine.bookName));
        assertEquals(1, DiaryTableDao.queryByBookId(mine.bookId).size());
    }

    @Test
    public void theDetailScreenTakesItsDiaryFromTheStaticHandOffOnce() {
        // With no hand-off set, the detail screen finishes as soon as it is built.
        DiaryHelper.draftTable = null;
        DiaryDetailActivity empty = build(DiaryDetailActivity.class, new Intent(home, DiaryDetailActivity.class));
        assertTrue(empty.isFinishing());

        DiaryBookTable mine = DiaryBookDao.queryByType(1).get(0);
        diary(mine.bookId, "Only", 1, 1_700_000_000_000L);
        DiaryDetailActivity detail = openDiary(openBook(mine.bookName), 0);
        assertNull(DiaryHelper.draftTable); // consumed, so no later screen picks it up by mistake
        click(detail.findViewById(R.id.ll_title_right_image));
        click(popup().findViewById(R.id.ll_info));
        open(DiaryEditInfoActivity.class, nextStarted());
        // built's last controller is the info screen just opened, and its title field is filled
        // from the diary that detail took over.
        assertEquals("Only", ((EditText) built.get(built.size() - 1).get().findViewById(R.id.et_title)).getText().toString());
    }
}
