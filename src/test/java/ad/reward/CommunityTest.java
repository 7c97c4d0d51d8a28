/*
 * Robolectric tests that run the community features against a test server started per test.
 * Helpers build activities through controllers kept in built so they are torn down after each
 * test. nextStarted drains the main looper and takes the next started intent. open turns that
 * intent into a running activity, and callFromDart invokes a FlutterBridge handler on the cached
 * engine as Dart would. Data is set up and results are checked through the app's own API clients,
 * blocking on each call, while await polls for results that arrive asynchronously. The tests rely
 * on server diaries R001 to R003, with R003 expected to be a VIP diary.
 */
package ad.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.database.dao.DiaryTableDao;
import butterknife.internal.DebouncingOnClickListener;
import app.dialog.DiaryMoveDialog;
import app.network.ServiceFactory;
import app.util.AppInitializer;
import app.util.CompressUtils;
import app.util.DiaryHelper;
import app.util.FileUtils;
import app.util.JsonUtil;
import app.util.PrefsHelper;
import app.util.UserManager;

import com.lm.journal.an.R;
import com.lm.journal.an.ServerTestBase;
import com.lm.journal.an.activity.DiaryEditActivity;
import com.lm.journal.an.activity.FlutterProxyActivity;
import com.lm.journal.an.activity.HomeActivity;
import com.lm.journal.an.activity.RecommendActivity;
import com.lm.journal.an.activity.RecommendDetailActivity;
import com.lm.journal.an.activity.WelcomeActivity;
import com.lm.journal.an.activity.user.LoginActivity;
import com.lm.journal.an.activity.user.UserActivity;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.network.entity.DiaryDetailEntity;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Community pages through Flutter, the native handlers Dart calls, and the recommended diaries. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest extends ServerTestBase {

    /**
     * Holds every controller that build creates, so endScreens can end each screen even when the
     * test itself failed.
     */
    final List<ActivityController<? extends Activity>> built = new ArrayList<>();

    /** A fresh server per test; ButterKnife's click throttle re-enables on a main-looper task a previous test may have dropped. */
    @Before
    public void freshServer() throws Exception {
        // Restarting the server gives each test a server without the likes, albums and diaries of
        // earlier tests.
        stopServer();
        startServer();
        // The flag is a static field of DebouncingOnClickListener; setAccessible lets the write
        // work whatever the field's access, and true lets the next click through.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    @After
    public void endScreens() {
        for (ActivityController<? extends Activity> c : built) {
            try {
                // Steps are taken in lifecycle order; each call on the controller returns the
                // controller, so they chain.
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // a screen a failed test left half-built; the others must still end
            }
        }
        built.clear();
    }

    <T extends Activity> T build(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume, so its views exist when this
        // returns.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        built.add(controller);
        return controller.get();
    }

    static Intent nextStarted() {
        // Idling first runs any startActivity calls that were posted, so their intents can be
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Each call takes one started intent off the queue; null means none are left, which
        // forgetStarted uses as its stop condition.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Forgets the screens started so far. */
    static void forgetStarted() {
        while (nextStarted() != null) ;
    }

    @SuppressWarnings("unchecked")
    <T extends Activity> T open(Intent intent) {
        try {
            // The class comes from the intent's component, so the intent must name its target; T
            // is inferred by the caller, and a mismatched type fails with a ClassCastException at
            // the call site.
            return build((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    HomeActivity openHome() {
        // The flag and app initialisation are set before WelcomeActivity is built, because that
        // screen reads them as it starts.
        PrefsHelper.putValue("is_first_install", false);
        AppInitializer.initApp();
        build(WelcomeActivity.class, null);
        // Moving the clock forward by WelcomeActivity.INTERVAL runs the delayed start of the next
        // screen, which the return statement opens as a HomeActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WelcomeActivity.INTERVAL));
        return open(nextStarted());
    }

    void logIn() {
        LoginActivity login = build(LoginActivity.class, null);
        // iv_check is clicked before rl_wx_login. Login finishes later, so the helper waits on
        // UserManager.isLoggedIn.
        login.findViewById(R.id.iv_check).performClick();
        login.findViewById(R.id.rl_wx_login).performClick();
        await(UserManager::isLoggedIn);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs the work the click handler posted to the main thread before the caller makes
        // its checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls a FlutterBridge handler on the function channel as the Dart side would. */
    static void callFromDart(String method, Map<String, Object> args) {
        // The engine must already be cached under ENGINE_ID_KEY, which the tests arrange by
        // calling openHome first; otherwise the cache returns null and this call throws.
        FlutterEngineCache.getInstance().get(FlutterBridge.ENGINE_ID_KEY).getDartExecutor().dispatchFromDart(FlutterBridge.FUNCTION_JUMP_CHANNEL,
                new MethodCall(method, args), new MethodChannel.Result() {
                    // Results and errors are ignored; tests check what the handler did to screens,
                    // the database or the server.
                    public void success(Object result) {
                    }

                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                    }

                    public void notImplemented() {
                        // An unregistered method name fails the test at once instead of silently
                        // doing nothing.
                        throw new AssertionError("no handler for " + method);
                    }
                });
    }

    static Map<String, Object> args(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        // Arguments alternate between a key and a value: args("diaryId", "R001") gives
        // {diaryId=R001}, and args() gives an empty map. An odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    /** The page a handler runs on: the community page, opened on the cached engine. */
    FlutterProxyActivity openCommunityPage() {
        // The withCachedEngine intent makes the page attach to the engine under ENGINE_ID_KEY
        // instead of starting a new one.
        return build(FlutterProxyActivity.class, FlutterProxyActivity.withCachedEngine(FlutterBridge.ENGINE_ID_KEY)
                .build(RuntimeEnvironment.getApplication()));
    }

    static DiaryDetailEntity.DataDTO detailOnServer(String diaryId) {
        // toBlocking().first() waits for the first item of the RxJava call, so the server's
        // current detail is returned synchronously.
        return ServiceFactory.getDiaryApi().diaryDetail(JsonUtil.buildRequestBody(args("diaryId", diaryId))).toBlocking().first().data;
    }

    /** A cloud diary of the logged-in user, sent as DiaryUploader sends one. */
    static String uploadDiary(String albumId, String title) {
        // The server hands out the diary id first; saveDiary then stores the diary under that id.
        String diaryId = ServiceFactory.getDiaryApi().diaryUuid(JsonUtil.buildRequestBody(args())).toBlocking().first().data.diaryId;
        // busCode "0" is checked here so that a failed upload stops the test during setup. The
        // content is compressed, and compressFlag 1 is sent with it.
        assertEquals("0", ServiceFactory.getDiaryApi().saveDiary(JsonUtil.buildRequestBody(args("diaryId", diaryId, "albumId", albumId,
                "showTime", System.currentTimeMillis(), "title", title, "brief", "", "renderImg", server.baseUrl() + "file/r.png",
                "totalHeight", 1.5, "pageHeight", 1620, "pageWidth", 1080, "templateId", "", "isVip", 0, "isRecom", 0,
                "content", CompressUtils.compress("{\"totalHeight\":\"1.5\",\"data\":[]}"), "compressFlag", 1)))
                .toBlocking().first().busCode);
        return diaryId;
    }

    static PopupWindow latestPopup() {
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when no popup has been shown, which the tests use to wait for one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // ---------------------------------------------------------------- community pages in Flutter

    @Test
    public void diarySquareOpensOnTheCachedEngine() {
        HomeActivity home = openHome();
        click(home, R.id.ll_recommend);
        Intent intent = nextStarted();
        assertEquals(FlutterProxyActivity.class.getName(), intent.getComponent().getClassName());
        FlutterProxyActivity page = open(intent);
        // The page must use the same engine object FlutterBridge holds, not a copy.
        assertSame(FlutterBridge.getInstance().flutterEngine, page.getFlutterEngine());
        DartExecutor dart = page.getFlutterEngine().getDartExecutor();
        // The last call sent to Dart is the diary-list jump on the route channel, which is how the
        // square is shown.
        assertEquals(FlutterBridge.ROUTE_JUMP_CHANNEL, dart.sentChannels.get(dart.sentChannels.size() - 1));
        assertEquals(FlutterBridge.METHOD_JUMP_DIARY_LIST, dart.sentCalls.get(dart.sentCalls.size() - 1).method);
    }

    @Test
    public void messagesAndUserCentreAskForLoginFirstAndFlutterLearnsTheUser() {
        HomeActivity home = openHome();
        DartExecutor dart = FlutterBridge.getInstance().flutterEngine.getDartExecutor();
        // the device headers and the (empty) user went to Dart when the engine started
        Map<String, Object> headers = dart.sentCalls.get(dart.sentChannels.indexOf(FlutterBridge.DEVICE_INFO_CHANNEL)).arguments();
        assertEquals("android", headers.get("os"));
        // The device id in the headers is expected to be 32 characters long.
        assertEquals(32, ((String) headers.get("did")).length());

        click(home, R.id.rl_message);
        // Without a login, both the message entry and the user entry open LoginActivity.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(home, R.id.ll_user_info);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        logIn();
        // lastIndexOf picks the user info sent after login, not the empty one sent when the engine
        // started.
        Map<String, Object> user = dart.sentCalls.get(dart.sentChannels.lastIndexOf(FlutterBridge.USER_INFO_CHANNEL)).arguments();
        assertEquals(UserManager.getUserId(), user.get("userId"));
        click(home, R.id.rl_message);
        assertEquals(FlutterProxyActivity.class.getName(), nextStarted().getComponent().getClassName());
        // After login, the message entry opens the Flutter page and sends METHOD_JUMP_MESSAGE.
        assertEquals(FlutterBridge.METHOD_JUMP_MESSAGE, dart.sentCalls.get(dart.sentCalls.size() - 1).method);
        click(home, R.id.ll_user_info);
        assertEquals(FlutterProxyActivity.class.getName(), nextStarted().getComponent().getClassName());
        Map<String, Object> centre = dart.sentCalls.get(dart.sentCalls.size() - 1).arguments();
        // The user-centre jump carries the logged-in user's id.
        assertEquals(UserManager.getUserId(), centre.get("userId"));
    }

    @Test
    public void copyHandlerSavesTheDiaryAsADraft() {
        openHome();
        openCommunityPage();
        callFromDart(FlutterBridge.METHOD_COPY_DIARY, args("diaryId", "R001"));
        // Copying finishes later; the test waits until a row of type 2 appears in the diary table.
        await(() -> !DiaryTableDao.queryByType(2).isEmpty());
        DiaryTable draft = DiaryTableDao.queryByType(2).get(0);
        // The draft takes its name from the server diary's title.
        assertEquals(detailOnServer("R001").title, draft.diaryName);
        // the sticker was downloaded into the draft's own folder and the content points at it
        assertTrue(draft.content.contains("\"image\":\"B001_1.png\""));
        // The sticker file must exist in the folder named by the draft's singleId.
        assertTrue(new File(FileUtils.getDiaryDir() + "/" + draft.singleId + "/B001_1.png").exists());
    }

    @Test
    public void useDiaryHandlerKeepsVipDiariesForVipsAndSignsOthersDiaries() {
        logIn();
        openHome();
        openCommunityPage();
        forgetStarted();
        callFromDart(FlutterBridge.METHOD_USE_DIARY, args("diaryId", "R003"));
        await(() -> latestPopup() != null);
        // A user without VIP who uses VIP diary R003 gets a popup with tv_confirm, and no screen
        // is started.
        assertNotNull(latestPopup().getContentView().findViewById(R.id.tv_confirm));
        assertNull(nextStarted());

        // The server is made to report VIP; openHome runs again so the app loads the new user
        // state before the handler is called.
        server.setVip(UserManager.getUserId(), true);
        openHome();
        await(UserManager::isVip);
        openCommunityPage();
        // draftTable is reset so the await below can only be satisfied by the draft this call
        // creates.
        DiaryHelper.draftTable = null;
        callFromDart(FlutterBridge.METHOD_USE_DIARY, args("diaryId", "R003"));
        await(() -> DiaryHelper.draftTable != null);
        Intent editor = nextStarted();
        assertEquals(DiaryEditActivity.class.getName(), editor.getComponent().getClassName());
        // Edit type 5 is the mode the editor gets for a diary used from the community.
        assertEquals(5, editor.getIntExtra("diary_edit_type_key", 0));
        assertEquals("R003", DiaryHelper.draftTable.tempId);
        // The copy keeps the source id in tempId but has an empty diaryId, so it is not bound to a
        // server diary.
        assertEquals("", DiaryHelper.draftTable.diaryId);
        // the author's name is written into the copy
        assertTrue(DiaryHelper.draftTable.content.contains(detailOnServer("R003").userInfo.userName));
    }

    @Test
    public void saveImageHandlerPutsThePictureInTheAlbum() {
        openHome();
        FlutterProxyActivity page = openCommunityPage();
        callFromDart(FlutterBridge.METHOD_SAVE_IMAGE, args("imageStr", server.baseUrl() + "file/recommend/R001.png"));
        // Saving finishes later; the test waits until an insert reaches the shadow content
        // resolver.
        await(() -> !shadowOf(page.getContentResolver()).getInsertStatements().isEmpty());
        // The picture goes into the app's folder under Pictures, given as the MediaStore
        // RELATIVE_PATH.
        assertEquals("Pictures/" + page.getString(R.string.app_name), shadowOf(page.getContentResolver())
                .getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.RELATIVE_PATH));
    }

    @Test
    public void transferHandlerMovesACloudDiaryToAnotherCloudBook() {
        logIn();
        // Two cloud albums are created: the diary's source album and the target album.
        String from = ServiceFactory.getAlbumApi().saveAlbum(JsonUtil.buildRequestBody(args("albumName", "Trips", "coverUrl", server.baseUrl() + "file/cover.png"))).toBlocking().first().data.albumId;
        String to = ServiceFactory.getAlbumApi().saveAlbum(JsonUtil.buildRequestBody(args("albumName", "Food", "coverUrl", server.baseUrl() + "file/cover.png"))).toBlocking().first().data.albumId;
        String diaryId = uploadDiary(from, "Lunch");
        openHome();
        // The home book list loads later; the test waits until it holds the target book.
        await(() -> HomeActivity.sBookListData.stream().anyMatch(b -> to.equals(b.cloudBookId)));

        // The size is taken before the dialog opens so the test can show the dialog filters a copy
        // of the list.
        int books = HomeActivity.sBookListData.size();
        FlutterProxyActivity page = openCommunityPage();
        callFromDart(FlutterBridge.METHOD_TRANSFER_DIARY, args("diaryId", diaryId, "albumId", from));
        await(() -> ShadowDialog.getLatestDialog() instanceof DiaryMoveDialog);
        DiaryMoveDialog dialog = (DiaryMoveDialog) ShadowDialog.getLatestDialog();
        assertEquals(books, HomeActivity.sBookListData.size()); // home keeps its own list whole
        // the diary's own book is not offered
        assertTrue(dialog.bookList.stream().noneMatch(b -> from.equals(b.cloudBookId)));
        // The target book is chosen by setting the dialog's index directly, as a tap in its list
        // would.
        for (int i = 0; i < dialog.bookList.size(); i++) if (to.equals(dialog.bookList.get(i).cloudBookId)) dialog.selectedIndex = i;
        dialog.findViewById(R.id.confirm).performClick();
        // After a successful move the community page finishes itself.
        await(page::isFinishing);
        // The diary now lies in the target album on the server.
        assertEquals(to, detailOnServer(diaryId).albumId);
    }

    @Test
    public void topicLoginAndLogoutHandlersOpenTheirScreens() {
        logIn();
        openHome();
        FlutterProxyActivity page = openCommunityPage();
        forgetStarted();
        callFromDart(FlutterBridge.METHOD_JOIN_TOPIC, args("title", "旅行日记", "topicId", "TO2"));
        Intent intent = nextStarted();
        assertEquals(DiaryEditActivity.class.getName(), intent.getComponent().getClassName());
        DiaryEditActivity editor = open(intent);
        // The editor opened for the topic holds the topic with id TO2.
        assertEquals("TO2", editor.mDiaryTable.topicList.get(0).topicId);

        callFromDart(FlutterBridge.METHOD_USER_CENTER, args());
        assertEquals(UserActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A fresh page is opened so the test can check that logging out finishes it.
        page = openCommunityPage();
        callFromDart(FlutterBridge.METHOD_LOG_OUT, args());
        PopupWindow popup = latestPopup();
        // Confirming the popup logs the user out and finishes the page.
        popup.getContentView().findViewById(R.id.confirm).performClick();
        assertFalse(UserManager.isLoggedIn());
        assertTrue(page.isFinishing());

        callFromDart(FlutterBridge.METHOD_USER_LOGIN, args());
        // After logout, the login handler opens LoginActivity.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // ---------------------------------------------------------------- recommended diaries

    RecommendDetailActivity openDetail(String diaryId) {
        RecommendDetailActivity detail = build(RecommendDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                RecommendDetailActivity.class).putExtra(RecommendDetailActivity.DIARY_ID, diaryId));
        // Detail data arrives later; the helper returns only once mData is set.
        await(() -> detail.mData != null);
        return detail;
    }

    @Test
    public void likeAndCollectARecommendedDiary() {
        logIn();
        RecommendDetailActivity detail = openDetail("R002");
        assertEquals(detailOnServer("R002").title, text(detail, R.id.title));
        click(detail, R.id.praise);
        // Counters update after the server answers, so each tap is followed by a wait.
        await(() -> "1".equals(text(detail, R.id.praiseNum)));
        click(detail, R.id.collect);
        await(() -> "1".equals(text(detail, R.id.collectNum)));
        DiaryDetailEntity.DataDTO onServer = detailOnServer("R002");
        // The server now records both the like and the collect for this user.
        assertEquals(1, (int) onServer.isPraise);
        assertEquals(1, (int) onServer.isCollect);
    }

    @Test
    public void secondTapTakesTheLikeAndTheCollectBack() {
        logIn();
        RecommendDetailActivity detail = openDetail("R001");
        click(detail, R.id.praise);
        await(() -> "1".equals(text(detail, R.id.praiseNum)));
        click(detail, R.id.praise);
        // A second tap undoes the first, on screen and on the server.
        await(() -> "0".equals(text(detail, R.id.praiseNum)));
        click(detail, R.id.collect);
        await(() -> "1".equals(text(detail, R.id.collectNum)));
        click(detail, R.id.collect);
        await(() -> "0".equals(text(detail, R.id.collectNum)));
        DiaryDetailEntity.DataDTO onServer = detailOnServer("R001");
        assertEquals(0, (int) onServer.isPraise);
        assertEquals(0, (int) onServer.isCollect);
        // Undoing a like also brings the server's like count back to 0.
        assertEquals(0, (int) onServer.praiseNum);
    }

    @Test
    public void likeAndCollectWithoutLoginOpenTheLoginScreen() {
        RecommendDetailActivity detail = openDetail("R001");
        click(detail, R.id.praise);
        // Without a login, like and collect open LoginActivity and change nothing.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(detail, R.id.collect);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("0", text(detail, R.id.praiseNum));
        // The server count remains 0, so no like request was sent.
        assertEquals(0, (int) detailOnServer("R001").praiseNum);
    }

    @Test
    public void likeOnADiaryThatDidNotLoadDoesNothing() {
        logIn();
        RecommendDetailActivity detail = build(RecommendDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                RecommendDetailActivity.class).putExtra(RecommendDetailActivity.DIARY_ID, "GONE")); // no longer on the server
        // Diary id "GONE" has no server data; the test waits for the "diary not found" toast so
        // loading has finished.
        await(() -> "diary not found".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        forgetStarted();
        click(detail, R.id.praise);
        assertFalse(detail.isFinishing());
        // Liking a diary that failed to load neither finishes the screen nor starts another.
        assertNull(nextStarted());
    }

    @Test
    public void writeOneLikeItOpensTheEditorButAVipDiaryAsksForVip() {
        logIn();
        RecommendDetailActivity vipDiary = openDetail("R003");
        // R003 shows its vip_material marker.
        assertEquals(View.VISIBLE, vipDiary.findViewById(R.id.vip_material).getVisibility());
        forgetStarted();
        click(vipDiary, R.id.toWrite);
        // For a VIP diary, toWrite shows a popup with tv_confirm and opens no editor.
        assertNotNull(latestPopup().getContentView().findViewById(R.id.tv_confirm));
        assertNull(nextStarted());

        RecommendDetailActivity detail = openDetail("R002");
        DiaryHelper.draftTable = null;
        click(detail, R.id.toWrite);
        await(() -> DiaryHelper.draftTable != null);
        Intent editor = nextStarted();
        assertEquals(5, editor.getIntExtra("diary_edit_type_key", 0));
        assertEquals("R002", DiaryHelper.draftTable.tempId);
        // The draft from R002 has an empty cloudDiaryId, so saving it makes a new diary.
        assertEquals("", DiaryHelper.draftTable.cloudDiaryId);
    }

    @Test
    public void recommendListOpensADiaryAndCountsTheLikeGivenThere() {
        logIn();
        RecommendActivity list = build(RecommendActivity.class, null);
        // every diary of the recommend pool, newest first
        await(() -> list.mList.size() == 3 && list.mRecyclerView.getChildCount() > 0);
        // R003 is expected first, because the list is ordered newest first.
        assertEquals("R003", list.mList.get(0).diaryId);
        forgetStarted();
        // Tapping the first row opens the detail screen with that row's diary id.
        list.mRecyclerView.getChildAt(0).performClick();
        Intent intent = nextStarted();
        assertEquals(list.mList.get(0).diaryId, intent.getStringExtra(RecommendDetailActivity.DIARY_ID));
        RecommendDetailActivity detail = open(intent);
        await(() -> detail.mData != null);
        click(detail, R.id.praise);
        // A like given in the detail screen must show up in the list row without reloading the
        // list.
        await(() -> "1".equals(((TextView) list.mRecyclerView.getChildAt(0).findViewById(R.id.praiseNum)).getText().toString()));
    }

    // ---------------------------------------------------------------- unread messages

    @Test
    public void homeShowsTheUnreadMessagesOfMyPublicDiary() {
        logIn();
        // The album is marked public (isPublic 1), and the uploaded diary goes into it.
        String album = ServiceFactory.getAlbumApi().saveAlbum(JsonUtil.buildRequestBody(args("albumName", "Open", "isPublic", 1, "coverUrl", server.baseUrl() + "file/cover.png")))
                .toBlocking().first().data.albumId;
        String diaryId = uploadDiary(album, "Mine");
        // two other users like it and one collects it
        for (String other : new String[]{"90001", "90002"}) {
            // Requests sent with other user ids give the logged-in author messages from two other
            // users.
            ServiceFactory.getDiaryApi().praiseDiary(JsonUtil.buildRequestBody(args("uid", other, "diaryId", diaryId, "status", 0))).toBlocking().first();
        }
        ServiceFactory.getDiaryApi().collectDiary(JsonUtil.buildRequestBody(args("uid", "90001", "id", diaryId, "type", "diary", "status", 0))).toBlocking().first();

        HomeActivity home = openHome();
        // Two likes and one collect make three unread messages, shown as "+3".
        await(() -> "+3".equals(text(home, R.id.tv_message)));

        UserManager.logout();
        // The last controller built is the home screen's; pausing and resuming it makes home
        // refresh after logout, and the message count is then cleared.
        built.get(built.size() - 1).pause().resume();
        assertEquals("", text(home, R.id.tv_message));
    }
}
