/*
 * Runs the app's real screens under Robolectric against the server from ServerTestBase. Each test
 * logs in through UserManager.loginThird and seeds books and diaries directly through the DAOs and
 * the diary folder. Screens are built through build, which records each controller so closeScreens
 * can tear it down after the test; freshState resets app statics before each test. Results are
 * checked on both sides: local rows and folders through the DAOs and the file system, and cloud
 * contents through listAlbumDiaries, downloadDiary and the bytes the server stored. Asynchronous
 * work is awaited with the inherited await, and idle advances the main looper's clock.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.dao.DiaryBookDao;
import app.database.dao.DiaryTableDao;
import app.dialog.ChoiceDialog;
import app.dialog.CloudCloseDialog;
import app.dialog.CloudTipDialog;
import app.dialog.DiaryUploadDialog;
import app.dialog.UploadConfirmDialog;
import app.network.ServiceFactory;

import com.lm.journal.an.R;
import com.lm.journal.an.ServerTestBase;
import com.lm.journal.an.activity.CloudActivity;
import com.lm.journal.an.activity.DiaryBookActivity;
import com.lm.journal.an.activity.DiarySaveActivity;
import com.lm.journal.an.activity.HomeActivity;
import com.lm.journal.an.activity.VipActivity;
import com.lm.journal.an.bean.user.UserBean;
import com.lm.journal.an.db.table.DiaryBookTable;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.network.entity.CapacityEntity;
import com.lm.journal.an.network.entity.DiaryListEntity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Cloud backup: a book's diaries go to the cloud by hand (book screen) and automatically (home), a diary is
 * saved into a cloud book, a full cloud offers SaveFailPopup, and the cloud settings with the capacity.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudTest extends ServerTestBase {

    /**
     * Numbers the logins; being static, it keeps counting across the test instances JUnit creates,
     * so no two logins in a run share a third-party id.
     */
    private static int accounts;
    /** Screens built here; destroyed after each test, so none stays subscribed to the app's event bus. */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void closeScreens() {
        // Lifecycle order pause, stop, destroy; the list is cleared so the next test does not
        // destroy these controllers a second time.
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
        screens.clear();
    }

    private static <T extends Activity> T build(Class<T> type, Intent intent) {
        // The controller is recorded before setup(), which moves the activity through create,
        // start and resume and then returns it.
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        screens.add(c);
        return c.setup().get();
    }

    @Before
    public void freshState() {
        // the app keeps these in statics, which outlive one test's Application
        PrefsHelper.cachedUserId = null;
        // Zero means the first tap of a test is never dropped as too close to a tap from an
        // earlier test.
        AppUtils.lastClickTime = 0;
        DiaryUploader.instance = null;
        PrefsHelper.putValue("is_first_install", false);
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in through the app's own third-party login against the server stand-in. */
    private static String login() {
        // The id is "cloud-" plus the counter plus nanoTime, so every call logs in with a
        // third-party id not used before in this run.
        UserManager.loginThird(new UserBean("wx", "cloud-" + (++accounts) + "-" + System.nanoTime(), "", "Cloud tester", "", "1"));
        // Login finishes asynchronously, so the user id is read only once isLoggedIn reports true.
        await(UserManager::isLoggedIn);
        return UserManager.getUserId();
    }

    private static DiaryBookTable localBook(String name, int saveType) {
        // The tests pass saveType 0 for a book whose storage is not chosen yet, 1 for a local book
        // and 2 for a cloud book.
        DiaryBookTable book = new DiaryBookTable(AppUtils.generateUid(), 1, name, DiaryBookDao.DEFAULT_COVER, 1,
                DiaryBookTable.SCOPE_PRIVATE, System.currentTimeMillis(), 0, saveType, "");
        DiaryBookDao.createOrUpdate(book);
        return book;
    }

    /** Makes the book a cloud book the way the app does (album/save), and links its diaries. */
    private static String toCloud(DiaryBookTable book) {
        // The callback may run off the test thread, so the id travels through an AtomicReference
        // and await polls until it is set.
        AtomicReference<String> id = new AtomicReference<>();
        DiaryHelper.createCloudBook(book, id::set);
        await(() -> id.get() != null);
        // The row is updated after the callback so the book is stored as type 2 with the server's
        // album id.
        book.saveType = 2;
        book.cloudBookId = id.get();
        DiaryBookDao.createOrUpdate(book);
        // Only diaries already in the book get linked here; diaries made afterwards take
        // book.cloudBookId from localDiary instead.
        for (DiaryTable d : DiaryTableDao.queryByBookId(book.bookId)) {
            d.cloudBookId = id.get();
            DiaryTableDao.save(d);
        }
        return id.get();
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** A saved diary as the save screen leaves it: its folder with the rendered image and a photo. */
    private static DiaryTable localDiary(DiaryBookTable book, String title) throws Exception {
        DiaryTable d = new DiaryTable();
        d.diaryId = AppUtils.generateUid();
        d.singleId = AppUtils.generateUid();
        d.diaryType = 1;
        d.diaryBookId = book.bookId;
        d.cloudBookId = book.cloudBookId;
        d.diaryName = title;
        d.createTime = System.currentTimeMillis();
        // Only the bare file name is stored; the file itself lives in the diary's folder named by
        // diaryId.
        d.diaryImg = "render.png";
        File dir = new File(FileUtils.getDiaryDir() + "/" + d.diaryId);
        dir.mkdirs();
        Files.write(new File(dir, "render.png").toPath(), bytes("render of " + title));
        File photo = new File(dir, "photo.png");
        Files.write(photo.toPath(), bytes("photo of " + title));
        // The photo entry comes first and carries both a file name and an absolute path;
        // assertBackedUp reads entry 0 as the photo.
        d.content = new JSONObject().put("data", new JSONArray()
                .put(new JSONObject().put("type", "photo").put("image", "photo.png").put("imagePath", photo.getPath()))
                .put(new JSONObject().put("type", "text").put("image", "").put("imagePath", ""))).toString();
        DiaryTableDao.save(d);
        return d;
    }

    /**
     * Same pairing as the network test: "uid" first, then key/value pairs from kv.
     */
    private static Map<String, Object> params(Object... kv) {
        Map<String, Object> p = new HashMap<>();
        p.put("uid", UserManager.getUserId());
        for (int i = 0; i < kv.length; i += 2) p.put((String) kv[i], kv[i + 1]);
        return p;
    }

    private static List<DiaryListEntity.ListDTO> cloudDiaries(String albumId) {
        // Only the first page of 20 is read, which holds every diary these tests create.
        return ServiceFactory.getAlbumApi().listAlbumDiaries(JsonUtil.buildRequestBody(params("albumId", albumId, "page", 1, "pageSize", 20)))
                .toBlocking().first().list;
    }

    private static byte[] stored(String url) {
        // Cuts the server's base URL off the front of a returned URL to get the key the server
        // stored the file under.
        return server.files.get(url.substring(server.baseUrl().length()));
    }

    /** Each diary of the book is on the server with its title, its rendered image and its photo. */
    private static void assertBackedUp(String albumId, String... titles) throws Exception {
        List<DiaryListEntity.ListDTO> list = cloudDiaries(albumId);
        // The counts must match exactly, so an extra or missing cloud diary fails here before the
        // titles are compared.
        assertEquals(titles.length, list.size());
        for (String title : titles) {
            DiaryListEntity.ListDTO dto = list.stream().filter(x -> title.equals(x.title)).findFirst().orElse(null);
            assertNotNull(title, dto);
            assertArrayEquals(bytes("render of " + title), stored(dto.renderImg));
            // The downloaded content is compressed, so it is decompressed before its JSON is read.
            String content = CompressUtils.decompress(ServiceFactory.getDiaryApi()
                    .downloadDiary(JsonUtil.buildRequestBody(params("diaryId", dto.diaryId))).toBlocking().first().data.content);
            JSONObject photo = new JSONObject(content).getJSONArray("data").getJSONObject(0);
            // The photo's image must have been replaced by a server URL under
            // file/<uid>/diary/<diaryId>/image/, which shows the photo was uploaded rather than
            // left as a local name.
            assertTrue(photo.getString("image").startsWith(server.baseUrl() + "file/" + UserManager.getUserId() + "/diary/" + dto.diaryId + "/image/"));
            assertArrayEquals(bytes("photo of " + title), stored(photo.getString("image")));
        }
    }

    private static HomeActivity openHome() {
        return build(HomeActivity.class, null);
    }

    private static Intent nextStarted() {
        // Runs posted main-thread work first, so a startActivity posted by a click is recorded
        // before the next started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity consumes the intent, so successive calls return successive
        // starts, and it is null when nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) {
        assertNotNull("nothing was started", intent);
        try {
            // Builds whatever activity class the intent names and hands it that same intent, so
            // its extras reach the new screen.
            return build((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps a book on the home screen and opens the screen it starts. */
    private static DiaryBookActivity openBook(HomeActivity home, String name) {
        RecyclerView list = home.findViewById(R.id.recyclerView);
        AtomicReference<View> item = new AtomicReference<>();
        // Rows may bind after the screen opens, so the search repeats until a row whose
        // tv_book_name equals name appears; with equal names, the last row matched is used.
        await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView tv = list.getChildAt(i).findViewById(R.id.tv_book_name);
                if (tv != null && name.contentEquals(tv.getText())) item.set(list.getChildAt(i));
            }
            return item.get() != null;
        });
        AppUtils.lastClickTime = 0; // the app drops taps closer than 700 ms
        item.get().findViewById(R.id.rl_item).performClick();
        return open(nextStarted());
    }

    /** A view by id under root, walking every child (a popup's root answers no findViewById). */
    public static View find(View root, int id) {
        // Depth-first search in child order; the first matching view is returned, so with
        // duplicate ids the earliest one in the tree wins.
        if (root.getId() == id) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The root view of the window shown last: dialogs and popups are windows of their own. */
    private static View topWindow() {
        shadowOf(Looper.getMainLooper()).idle();
        // Reads WindowManagerGlobal's private list of window root views; the last entry is the
        // window added most recently.
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        return views.get(views.size() - 1);
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs whatever falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // ------------------------------------------------------------------ back up by hand

    @Test
    public void backUpALocalBookByHandFromItsScreen() throws Exception {
        login();
        // automatic backup off, so only the hand-started upload runs
        PrefsHelper.putValue(CloudActivity.SP_SWITCH_OPEN_COPY, false);
        DiaryBookTable book = localBook("Trip", 0);
        DiaryTable one = localDiary(book, "Day one");
        localDiary(book, "Day two");

        // not chosen yet: the upload entry asks cloud or local; cloud creates the book in the cloud
        DiaryBookActivity screen = openBook(openHome(), "Trip");
        screen.findViewById(R.id.upload).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChoiceDialog);
        // The imageView tap before confirm is the choice the test makes to store the book in the
        // cloud.
        ShadowDialog.getLatestDialog().findViewById(R.id.imageView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // The book row gains its cloud id only after the server answers, hence the wait.
        await(() -> !DiaryBookDao.query(book.bookId).cloudBookId.isEmpty());
        String albumId = DiaryBookDao.query(book.bookId).cloudBookId;
        for (DiaryTable d : DiaryTableDao.queryByBookId(book.bookId)) assertEquals(albumId, d.cloudBookId);

        // the cloud book has local diaries, so the entry now offers the upload
        idle(100);
        // After the short idle the screen has re-read the book and has diaries to offer for
        // upload.
        assertEquals(DiaryBookActivity.UploadState.not_upload, screen.mUploadState);
        screen.findViewById(R.id.upload).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof UploadConfirmDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // Confirming switches the state at once, before any diary has gone to the server.
        assertEquals(DiaryBookActivity.UploadState.uploading, screen.mUploadState);
        // while it runs, the entry shows the progress of this book
        idle(100);
        screen.findViewById(R.id.upload).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DiaryUploadDialog);
        DiaryUploadDialog progress = (DiaryUploadDialog) ShadowDialog.getLatestDialog();
        // The progress dialog's adapter is bound to this book and shows its name.
        assertEquals(book.bookId, progress.adapter.bookId);
        assertEquals("Trip", progress.adapter.data.get(0).bookName);

        await(() -> screen.mUploadState == DiaryBookActivity.UploadState.uploaded);
        assertBackedUp(albumId, "Day one", "Day two");
        // Waiting on the uploaded state first means both rows have been removed by the time they
        // are counted.
        assertEquals(0, DiaryTableDao.countByBookId(book.bookId));
        // an uploaded diary leaves the device: its row and its folder
        assertFalse(new File(FileUtils.getDiaryDir() + "/" + one.diaryId).exists());
    }

    // ------------------------------------------------------------------ automatic backup

    @Test
    public void homeBacksUpCloudBooksAutomatically() throws Exception {
        login();
        DiaryBookTable book = localBook("Notes", 2);
        localDiary(book, "Monday");
        localDiary(book, "Tuesday");
        String albumId = toCloud(book);

        // Opening home is the only trigger here; no click starts the upload.
        openHome();
        // The book's rows disappear only once each diary is uploaded and removed locally.
        await(() -> DiaryTableDao.countByBookId(book.bookId) == 0);
        assertBackedUp(albumId, "Monday", "Tuesday");
    }

    @Test
    public void turningTheCloudOffStopsTheAutomaticBackup() throws Exception {
        login();
        DiaryBookTable book = localBook("Notes", 2);
        String albumId = toCloud(book);

        // iv_user_state opens CloudActivity, which is then built from the recorded intent.
        openHome().findViewById(R.id.iv_user_state).performClick();
        CloudActivity cloud = open(nextStarted());
        cloud.findViewById(R.id.switch_open_cloud).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CloudCloseDialog);
        // The preference defaults to true when read, so false here means the switch stored it.
        assertFalse(PrefsHelper.getBoolean(CloudActivity.SP_SWITCH_OPEN_CLOUD, true));
        assertEquals(View.GONE, cloud.findViewById(R.id.rl_copy).getVisibility());

        // a diary written while the cloud is off stays on the device at the next start
        localDiary(book, "Monday");
        openHome();
        // There is no event to await when nothing should happen, so the test advances the looper,
        // gives background threads real time, then advances again before checking that the diary
        // stayed.
        idle(2000);
        Thread.sleep(500);
        idle(1000);
        assertEquals(1, DiaryTableDao.countByBookId(book.bookId));
        assertTrue(cloudDiaries(albumId).isEmpty());
    }

    @Test
    public void automaticBackupTakesEveryCloudBookInTurn() throws Exception {
        login();
        DiaryBookTable notes = localBook("Notes", 2);
        localDiary(notes, "Monday");
        localDiary(notes, "Tuesday");
        String notesId = toCloud(notes);
        DiaryBookTable trips = localBook("Trips", 2);
        localDiary(trips, "Lake");
        localDiary(trips, "Hill");
        String tripsId = toCloud(trips);

        openHome();
        // An empty table means both cloud books were uploaded, one after the other.
        await(() -> DiaryTableDao.queryAll().isEmpty());
        assertBackedUp(notesId, "Monday", "Tuesday");
        assertBackedUp(tripsId, "Lake", "Hill");
    }

    @Test
    public void aFullCloudEndsTheBookBackupAndKeepsEveryDiaryLocal() throws Exception {
        String uid = login();
        DiaryBookTable book = localBook("Notes", 2);
        localDiary(book, "Monday");
        localDiary(book, "Tuesday");
        String albumId = toCloud(book);
        // The capacity is cut before the upload starts, so the first diary's save is refused.
        server.setCapacity(uid, 10);

        // Started directly on the uploader, without opening home.
        DiaryUploader.getInstance().startBookUpload(book.bookId);
        // Waits for at least one result and for the uploader to report idle.
        await(() -> !DiaryUploader.getInstance().results.isEmpty() && DiaryUploader.getInstance().idle);
        // The extra second gives a second attempt time to appear, so a single false result shows
        // the run stopped after the refusal.
        idle(1000);
        // the first refusal (2002) ends the run: the second diary is not tried
        assertEquals(List.of(false), DiaryUploader.getInstance().results);
        assertEquals(2, DiaryTableDao.countByBookId(book.bookId));
        assertTrue(cloudDiaries(albumId).isEmpty());
    }

    @Test
    public void aDiaryThatCannotBeUploadedIsSkippedAndTheNextOneGoesOn() throws Exception {
        login();
        DiaryBookTable book = localBook("Notes", 2);
        DiaryTable broken = localDiary(book, "Monday");
        localDiary(book, "Tuesday");
        String albumId = toCloud(book);
        // its rendered image is gone, so its upload fails
        new File(FileUtils.getDiaryDir() + "/" + broken.diaryId + "/render.png").delete();

        openHome();
        // Two results show both diaries were tried: the broken one failed and the run went on to
        // the next.
        await(() -> DiaryUploader.getInstance().results.size() == 2 && DiaryUploader.getInstance().idle);
        assertBackedUp(albumId, "Tuesday");
        List<DiaryTable> left = DiaryTableDao.queryByBookId(book.bookId);
        assertEquals(1, left.size());
        // The failed diary stays on the device while the uploaded one is removed.
        assertEquals("Monday", left.get(0).diaryName);
    }

    // ------------------------------------------------------------------ save into a cloud book

    /** The editor's hand-off: a draft with its rendered image, aimed at a book. */
    private static DiarySaveActivity openSave(String cloudBookId, String title) throws Exception {
        // A unique name under the download directory, so drafts from earlier tests in the run are
        // not reused.
        File render = new File(FileUtils.getDownloadDir() + "render-" + System.nanoTime() + ".png");
        Files.write(render.toPath(), bytes("render of " + title));
        DiaryTable draft = new DiaryTable();
        draft.diaryImg = render.getPath();
        draft.cloudBookId = cloudBookId;
        draft.content = new JSONObject().put("data", new JSONArray()).toString();
        // The draft is placed in DiaryHelper.draftTable before the save screen is built, where the
        // screen reads it.
        DiaryHelper.draftTable = draft;
        // Storage permissions are granted before the screen starts, so no permission request
        // interrupts the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DiarySaveActivity save = build(DiarySaveActivity.class, null);
        // Waits until the screen has resolved its target book to the one with this cloud id.
        await(() -> save.mDiaryBookTable != null && cloudBookId.equals(save.mDiaryBookTable.cloudBookId));
        ((EditText) save.findViewById(R.id.et_title)).setText(title);
        idle(1000);
        return save;
    }

    @Test
    public void saveADiaryIntoACloudBook() throws Exception {
        login();
        String albumId = toCloud(localBook("Cloud book", 2));
        DiarySaveActivity save = openSave(albumId, "Cloud save");
        save.findViewById(R.id.tv_done).performClick();
        // The screen finishing marks the save as done, so the cloud listing is read only after
        // that.
        await(save::isFinishing);
        List<DiaryListEntity.ListDTO> list = cloudDiaries(albumId);
        assertEquals(1, list.size());
        assertEquals("Cloud save", list.get(0).title);
        assertArrayEquals(bytes("render of Cloud save"), stored(list.get(0).renderImg));
    }

    @Test
    public void aFullCloudOffersVipCloudSettingsOrKeepingTheDiaryLocal() throws Exception {
        String uid = login();
        DiaryBookTable book = localBook("Cloud book", 2);
        String albumId = toCloud(book);
        server.setCapacity(uid, 10);
        DiarySaveActivity save = openSave(albumId, "Too big");
        save.findViewById(R.id.tv_done).performClick();
        // The full-cloud popup is a separate window, so the topmost window is searched until its
        // tv_save appears.
        await(() -> find(topWindow(), R.id.tv_save) != null);
        View popup = topWindow();

        // rl_fun1 starts VipActivity and rl_fun2 starts CloudActivity; the popup stays open, so
        // the same view serves the later taps.
        find(popup, R.id.rl_fun1).performClick();
        assertEquals(VipActivity.class.getName(), nextStarted().getComponent().getClassName());
        find(popup, R.id.rl_fun2).performClick();
        assertEquals(CloudActivity.class.getName(), nextStarted().getComponent().getClassName());

        // keep it local: the row stays linked to the cloud book, so a later backup takes it
        find(popup, R.id.tv_save).performClick();
        // Keeping the diary local finishes the screen at once, without waiting for the server.
        assertTrue(save.isFinishing());
        assertTrue(cloudDiaries(albumId).isEmpty());
        List<DiaryTable> kept = DiaryTableDao.queryByBookId(book.bookId);
        assertEquals(1, kept.size());
        // The kept row still carries the cloud book id, so a later backup can pick it up.
        assertEquals(albumId, kept.get(0).cloudBookId);
    }

    @Test
    public void aCloudBookAsksALoggedOutUserToLogInOrSaveLocally() throws Exception {
        DiaryBookTable local = localBook("Local", 1);
        DiaryBookTable cloudBook = localBook("Was cloud", 2);
        // The book is linked to a cloud id, but no user is logged in, so saving to it cannot reach
        // the server.
        cloudBook.cloudBookId = "A-old";
        DiaryBookDao.createOrUpdate(cloudBook);

        DiarySaveActivity save = openSave("A-old", "Offline");
        save.findViewById(R.id.tv_done).performClick();
        // The dialog appears straight from the click, before anything is sent.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CloudTipDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_no_login).performClick();
        // tv_no_login moves the target to the local book created first.
        assertEquals(local.bookId, save.mDiaryBookTable.bookId);

        // Real time passes here because the app measures the gap between taps on the clock, so a
        // second tap too soon after the first would be dropped.
        Thread.sleep(AppUtils.minClickInterval);
        idle(100);
        save.findViewById(R.id.tv_done).performClick();
        await(save::isFinishing);
        List<DiaryTable> saved = DiaryTableDao.queryByBookId(local.bookId);
        assertEquals(1, saved.size());
        // A diary saved into the local book carries an empty cloud book id.
        assertEquals("", saved.get(0).cloudBookId);
    }

    // ------------------------------------------------------------------ settings and capacity

    @Test
    public void cloudScreenShowsTheCapacityAndAnAdAddsNothingWithoutAnAd() throws Exception {
        String uid = login();
        // A capacity of 1024 * 1024, set before the upload so the diary is accepted.
        server.setCapacity(uid, 1024 * 1024);
        DiaryBookTable book = localBook("Notes", 2);
        localDiary(book, "Monday");
        toCloud(book);
        DiaryUploader.getInstance().startBookUpload(book.bookId);
        // Once the diary has left the device, the server counts it as used space, which makes
        // capacityUsed above zero.
        await(() -> DiaryTableDao.countByBookId(book.bookId) == 0);

        HomeActivity home = openHome();
        home.findViewById(R.id.iv_user_state).performClick();
        CloudActivity cloud = open(nextStarted());
        TextView used = cloud.findViewById(R.id.user_size);
        await(() -> cloud.mCapacityDto != null);
        CapacityEntity.CapacityDto before = cloud.mCapacityDto;
        assertTrue(before.capacityUsed > 0);
        // The expected text is built with the app's own size formatters and string, so only the
        // values are compared.
        assertEquals(String.format(cloud.getString(R.string.have_use),
                FileUtils.FileSizeFormatter.formatSizeWithPattern(before.capacityUsed, "#.0") + "/"
                        + FileUtils.FileSizeFormatter.formatSize(before.capacityTotal)), used.getText().toString());

        cloud.findViewById(R.id.add_capacity).performClick();
        View popup = topWindow();
        assertNotNull(find(popup, R.id.watch_ad));
        find(popup, R.id.watch_ad).performClick();
        // With no ad available, the tap only shows the loading toast.
        assertEquals(cloud.getString(R.string.ad_is_loading), ShadowToast.getTextOfLatestToast());
        // The capacity is read again from the server to show that the tap granted nothing.
        CapacityEntity.CapacityDto after = ServiceFactory.getMemberApi()
                .memberCapacity(JsonUtil.buildRequestBody(params())).toBlocking().first().data;
        assertEquals(before.capacityAd, after.capacityAd);
        assertEquals(0, after.adWatchNum);
    }
}
