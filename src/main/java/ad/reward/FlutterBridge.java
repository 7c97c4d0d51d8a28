/*
 * Connects the native app to one shared Flutter engine: start() creates and runs the engine,
 * caches it under ENGINE_ID_KEY, pushes device and user info to Dart and registers the handler for
 * calls coming back from Dart. The jump methods first send a route method on the route channel and
 * then open FlutterProxyActivity on the cached engine, so the Dart side already has its target
 * when the screen appears. Calls from Dart on the function channel are turned into native screens,
 * dialogs and network work against the activity held in ActivityHolder. Every method that touches
 * flutterEngine needs start() to have run, because the field is null until then.
 */
package ad.reward;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.DiaryEditActivity;
import com.lm.journal.an.activity.FlutterProxyActivity;
import com.lm.journal.an.activity.HomeActivity;
import com.lm.journal.an.activity.user.LoginActivity;
import com.lm.journal.an.activity.user.UserActivity;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.network.entity.topic.TopicListEntity;
import com.lm.journal.an.popup.LogoutPopup;
import com.lm.journal.an.popup.VipConfirmPopup;

import app.dialog.DiaryMoveDialog;
import app.dialog.LoadingDialogHelper;
import app.network.ServiceFactory;
import app.util.ActivityHolder;
import app.util.AlbumSaver;
import app.util.AppUtils;
import com.lm.journal.an.utils.BitmapUtils;
import app.util.DensityUtils;
import app.util.DiaryHelper;
import app.util.JsonUtil;
import app.util.Md5Utils;
import app.util.ScreenUtils;
import app.util.ToastUtils;
import app.util.UserManager;
import app.util.DiaryDownloader;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FlutterBridge {

    /**
     * Built once when the class loads: the version code and device model are joined with no
     * separator, then " Android " and the SDK level are appended, e.g. version 120, model "Pixel
     * 7" and SDK 34 give "120Pixel 7 Android 34".
     */
    public static final String USER_AGENT = AppUtils.getVersionCode() + ScreenUtils.getDeviceModel()
            + " Android " + Build.VERSION.SDK_INT;
    /**
     * Created lazily by getInstance(); this one instance holds the engine that every channel call
     * goes through.
     */
    public static FlutterBridge instance;
    public Activity hostActivity;
    public FlutterEngine flutterEngine;

    public static final String USER_INFO_CHANNEL = "com.flutter.journal/user.baseInfo";
    public static final String DEVICE_INFO_CHANNEL = "com.flutter.journal/device.baseInfo";
    public static final String ROUTE_JUMP_CHANNEL = "com.flutter.journal/route.jumpto";
    public static final String FUNCTION_JUMP_CHANNEL = "com.flutter.journal/function.jumpto";

    public static final String METHOD_GET_USER_INFO = "getUserBaseInfo";
    public static final String METHOD_GET_DEVICE_INFO = "getDeviceBaseInfo";

    public static final String METHOD_JUMP_DIARY_DETAIL = "jumpToDiaryDetailPage";
    public static final String METHOD_JUMP_USER_CENTER = "jumpToUserCenterPage";
    public static final String METHOD_JUMP_DIARY_LIST = "jumpToDiaryListPage";
    public static final String METHOD_JUMP_MESSAGE = "jumpToMessagePage";
    public static final String METHOD_JUMP_SEARCH = "jumpToSearchPage";
    public static final String METHOD_JUMP_TOPIC_LIST = "jumpToTopicListPage";

    public static final String METHOD_USER_LOGIN = "functionWithUserLogin";
    public static final String METHOD_USER_CENTER = "functionWithUserCenter";
    public static final String METHOD_SAVE_IMAGE = "functionWithSaveImage";
    public static final String METHOD_USE_DIARY = "functionWithUseDiary";
    public static final String METHOD_LOG_OUT = "functionWithLogOut";
    public static final String METHOD_MODIFY_USER_INFO = "functionWithModifyUserInfo";
    public static final String METHOD_JOIN_TOPIC = "functionWithJoinTopic";
    public static final String METHOD_TRANSFER_DIARY = "functionWithTransferDiary";
    public static final String METHOD_COPY_DIARY = "functionWithCopyDiary";

    /**
     * Key under which the engine is put in FlutterEngineCache;
     * FlutterProxyActivity.withCachedEngine looks the engine up by this same key, so the two must
     * match.
     */
    public static final String ENGINE_ID_KEY = "engine_id";

    /**
     * Creates the instance on the first call and returns that same one afterwards; creating it
     * does not start the engine.
     */
    public static FlutterBridge getInstance() {
        if (instance == null) {
            instance = new FlutterBridge();
        }
        return instance;
    }

    public void start() {
        initFlutterEngine();
    }

    private void initFlutterEngine() {
        flutterEngine = new FlutterEngine(MyApp.getContext());
        // The initial route is set before the Dart entrypoint runs, because Flutter reads it only
        // when Dart starts.
        flutterEngine.getNavigationChannel().setInitialRoute("/");
        flutterEngine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
        // The engine is cached before any channel traffic, so activities opened later attach to
        // this running engine instead of starting a new one.
        FlutterEngineCache.getInstance().put(ENGINE_ID_KEY, flutterEngine);
        // Device and user info are pushed right after startup; later changes to the user reach
        // Dart only through refreshUserInfo().
        sendDeviceInfo();
        sendUserInfo();
        registerMethodHandler();
    }

    /**
     * Each call installs a new handler on the function channel, replacing the previous one, and
     * forwards every incoming call to handleFunctionCall.
     */
    public void registerMethodHandler() {
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), FUNCTION_JUMP_CHANNEL)
                .setMethodCallHandler((call, result) -> {
                    handleFunctionCall(call, result);
                });
    }

    /**
     * Dispatches one call from Dart by its method name. Known methods start their work and answer
     * success(null) at once, before any request or dialog finishes, so Dart learns only that the
     * call was accepted. Unknown names get notImplemented() and return early so that no second
     * reply is sent. The target activity is whatever ActivityHolder holds at the moment of the
     * call.
     */
    private void handleFunctionCall(MethodCall call, MethodChannel.Result result) {
        Activity activity = ActivityHolder.currentActivity.get();
        String method = call.method;
        switch (method) {
            // Modifying user info has no screen of its own here and falls through to the same user
            // center.
            case METHOD_MODIFY_USER_INFO:
            case METHOD_USER_CENTER:
                openUserCenter();
                break;
            case METHOD_SAVE_IMAGE:
                String imgData = call.argument("imageStr");
                saveImage(imgData);
                break;
            case METHOD_USE_DIARY:
                String diaryId = call.argument("diaryId");
                useDiary(diaryId);
                break;
            case METHOD_LOG_OUT:
                showLogoutConfirm();
                break;
            case METHOD_USER_LOGIN:
                LoginActivity.start(activity);
                break;
            case METHOD_JOIN_TOPIC:
                Intent intent = new Intent(activity, DiaryEditActivity.class);
                // The topic bean is built from the "title" and "topicId" arguments and handed to
                // the editor under "key_topic_bean", so the new diary starts tied to that topic.
                TopicListEntity.ListDTO bean = new TopicListEntity.ListDTO((String) call.argument("title"), (String) call.argument("topicId"));
                intent.putExtra("key_topic_bean", bean);
                activity.startActivity(intent);
                break;
            // Loads the diary's detail, stamps it with the cloud diary id and album id from the
            // arguments and opens the move dialog; a busCode other than "0" shows the server
            // message instead.
            case METHOD_TRANSFER_DIARY: {
                String diaryIds = call.argument("diaryId");
                String albumId = call.argument("albumId");
                Map<String, Object> params = new HashMap<>();
                params.put("diaryId", diaryIds);
                RequestBody body = JsonUtil.buildRequestBody(params);
                ServiceFactory.getDiaryApi().diaryDetail(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            if (TextUtils.equals(response.busCode, "0")) {
                                DiaryTable diaryTable = new DiaryTable(response.data);
                                diaryTable.cloudDiaryId = diaryIds;
                                diaryTable.cloudBookId = albumId;
                                // The dialog receives a new ArrayList holding the current entries
                                // of HomeActivity.sBookListData, not the static list itself.
                                DiaryMoveDialog dialog = new DiaryMoveDialog(activity, diaryTable, new ArrayList<>(HomeActivity.sBookListData));
                                dialog.show();
                            } else {
                                ToastUtils.showToast(response.busMsg);
                            }
                        }, Throwable::printStackTrace);
                break;
            }
            // Fetches the detail and saves it locally as a draft through DiaryHelper; no loading
            // dialog or error message is shown on this path.
            case METHOD_COPY_DIARY: {
                String diaryIds = call.argument("diaryId");
                DiaryHelper.fetchDiaryDetail(diaryIds, dto -> {
                    DiaryHelper.downloadDiaryAsDraft(activity, new DiaryTable(dto));
                });
                break;
            }
            default:
                result.notImplemented();
                return;
        }
        result.success(null);
    }

    /**
     * Pushes the current user id, nickname and icon to Dart; no result callback is passed, so any
     * reply is ignored.
     */
    public void sendUserInfo() {
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), USER_INFO_CHANNEL)
                .invokeMethod(METHOD_GET_USER_INFO, userInfoParams());
    }

    /**
     * Only delegates, so Dart receives the same METHOD_GET_USER_INFO call again, filled with the
     * current UserManager values.
     */
    public void refreshUserInfo() {
        sendUserInfo();
    }

    public void sendDeviceInfo() {
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), DEVICE_INFO_CHANNEL)
                .invokeMethod(METHOD_GET_DEVICE_INFO, buildHeaders());
    }

    /**
     * The route call is sent before the activity starts, so the running engine already has the
     * diary id when FlutterProxyActivity attaches to it.
     */
    public void jumpToDiaryDetail(@NonNull Activity activity, String diaryId) {
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), ROUTE_JUMP_CHANNEL)
                .invokeMethod(METHOD_JUMP_DIARY_DETAIL, diaryIdParams(diaryId));
        activity.startActivity(
                FlutterProxyActivity.withCachedEngine(ENGINE_ID_KEY)
                        .build(activity)
        );
    }

    /**
     * pageName is used directly as the Dart method name; a null params map is sent as an empty
     * string, the same placeholder the jump methods without arguments use.
     */
    public void jumpToPage(@NonNull Activity activity, @NonNull String pageName, Map<String, Object> params) {
        MethodChannel methodChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), ROUTE_JUMP_CHANNEL);
        if (params != null) {
            methodChannel.invokeMethod(pageName, params);
        } else {
            methodChannel.invokeMethod(pageName, "");
        }
        activity.startActivity(
                FlutterProxyActivity.withCachedEngine(ENGINE_ID_KEY)
                        .build(activity)
        );
    }

    /**
     * Only the current userId is sent, so the Dart page opens on the signed-in user's center.
     */
    public void jumpToUserCenter(@NonNull Activity activity) {
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), ROUTE_JUMP_CHANNEL)
                .invokeMethod(METHOD_JUMP_USER_CENTER, userIdParams());
        activity.startActivity(
                FlutterProxyActivity.withCachedEngine(ENGINE_ID_KEY)
                        .build(activity)
        );
    }

    public void jumpToSearch(@NonNull Activity activity) {
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), ROUTE_JUMP_CHANNEL)
                .invokeMethod(METHOD_JUMP_SEARCH, "");
        activity.startActivity(
                FlutterProxyActivity.withCachedEngine(ENGINE_ID_KEY)
                        .build(activity)
        );
    }

    public void jumpToMessage(@NonNull Activity activity) {
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), ROUTE_JUMP_CHANNEL)
                .invokeMethod(METHOD_JUMP_MESSAGE, "");
        activity.startActivity(
                FlutterProxyActivity.withCachedEngine(ENGINE_ID_KEY)
                        .build(activity)
        );
    }

    public void jumpToDiaryList(@NonNull Activity activity) {
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), ROUTE_JUMP_CHANNEL)
                .invokeMethod(METHOD_JUMP_DIARY_LIST, "");
        activity.startActivity(
                FlutterProxyActivity.withCachedEngine(ENGINE_ID_KEY)
                        .build(activity)
        );
    }

    /**
     * All three values are read from UserManager at call time, so each send reflects the state at
     * that moment.
     */
    @NonNull
    private Map<String, Object> userInfoParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserManager.getUserId());
        params.put("userName", UserManager.getNickname());
        params.put("userImg", UserManager.getIcon());
        return params;
    }

    @NonNull
    private Map<String, Object> userIdParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserManager.getUserId());
        return params;
    }

    @NonNull
    private Map<String, Object> diaryIdParams(String diaryId) {
        Map<String, Object> params = new HashMap<>();
        params.put("diaryId", diaryId);
        return params;
    }

    /**
     * On confirmation the user is logged out and a toast is shown, then the current activity is
     * finished before UserManager releases its shared state and clears its activities.
     */
    private void showLogoutConfirm() {
        Activity activity = ActivityHolder.currentActivity.get();
        LogoutPopup dialog = new LogoutPopup(activity, v -> {
            //退出登陆
            UserManager.init(activity);
            UserManager.logout();
            ToastUtils.showToast(activity.getString(R.string.user_login_logout));

            //关闭界面
            activity.finish();
            UserManager.releaseShare();
            UserManager.clearActivity();
        });
        dialog.show();
    }

    private void openUserCenter() {
        Activity activity = ActivityHolder.currentActivity.get();
        UserActivity.start(activity);
    }

    /**
     * The bitmap is loaded by BitmapUtils and the save is posted to the main thread through
     * MyApp.post; a null bitmap ends silently with no toast. The file is named with the current
     * millisecond count plus ".png" and goes into an album named after the app.
     */
    private void saveImage(String imgData) {
        BitmapUtils.loadBitmap(MyApp.getContext(), imgData, bitmap -> MyApp.post(() -> {
            if (bitmap == null) {
                return;
            }
            AlbumSaver.saveToAlbum(MyApp.getContext(), bitmap, MyApp.getContext().getString(R.string.app_name),
                    System.currentTimeMillis() + ".png");
            ToastUtils.showToast(R.string.image_save_to_album);
        }));
    }

    /**
     * Turns a cloud diary into a local editable draft. A cancelable loading dialog shows while the
     * detail loads; a VIP-only diary stops with a VIP prompt for a non-VIP user; otherwise the
     * content is fetched, watermarked when someone else wrote it, its assets are downloaded and
     * the editor opens. Each branch shown here dismisses the loading dialog, including request
     * errors.
     */
    private void useDiary(String diaryId) {
        Activity activity = ActivityHolder.currentActivity.get();
        AlertDialog dialog = LoadingDialogHelper.showCancelableLoading(activity,
                activity.getString(R.string.loading));
        Map<String, Object> params = new HashMap<>();
        params.put("diaryId", diaryId);
        RequestBody body = JsonUtil.buildRequestBody(params);
        ServiceFactory.getDiaryApi().diaryDetail(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (TextUtils.equals(response.busCode, "0")) {
                        // isVip == 1 marks a diary for VIP members, and only a user who is not VIP
                        // is stopped here.
                        if (response.data.isVip == 1 && !UserManager.isVip()) {
                            new VipConfirmPopup(activity).show();
                            dialog.dismiss();
                        } else {
                            DiaryHelper.fetchDiaryContent(diaryId, content -> {
                                DiaryTable diary = new DiaryTable(response.data);
                                // Comparing the author's userId with the current user decides the
                                // watermark: another author's diary gets that author's name
                                // stamped on it, while the user's own diary keeps its content
                                // unchanged.
                                if (!TextUtils.equals(response.data.userId, UserManager.getUserId())) {
                                    diary.content = addWatermark(content, activity, response.data.userInfo.userName);
                                } else {
                                    diary.content = content;
                                }
                                // The completion callback is posted to the main thread because it
                                // dismisses a dialog and starts an activity.
                                DiaryDownloader.getInstance().start(activity, diary.content, diary, () -> MyApp.post(() -> {
                                    dialog.dismiss();
                                    // Clearing the cloud ids and diaryId and setting createTime to
                                    // now make this a new local draft that is not linked to the
                                    // cloud entry; tempId keeps the source diary's id.
                                    diary.cloudDiaryId = "";
                                    diary.cloudBookId = "";
                                    diary.createTime = System.currentTimeMillis();
                                    diary.diaryId = "";
                                    diary.tempId = response.data.diaryId;
                                    Intent intent = new Intent(activity, DiaryEditActivity.class);
                                    // A fresh singleId is generated, and the draft reaches the
                                    // editor through the static DiaryHelper.draftTable with edit
                                    // type 5, not through the intent.
                                    diary.singleId = AppUtils.generateUid();
                                    DiaryHelper.draftTable = diary;
                                    intent.putExtra("diary_edit_type_key", 5);
                                    activity.startActivity(intent);
                                }));
                            });

                        }
                    } else {
                        dialog.dismiss();
                        ToastUtils.showToast(response.busMsg);
                    }
                }, throwable -> {
                    dialog.dismiss();
                    throwable.printStackTrace();
                });
    }

    /**
     * Appends two elements to the layout's "data" array: a 50dp badge sticker and a 9dp-high white
     * text line with the author's name, both 35dp from the left. Each size and position is a dp
     * value converted to pixels and divided by the screen width, so it is a fraction of that
     * width; on a 1080px screen at density 3, 50dp gives 150/1080, about 0.139. A JSONException
     * yields an empty string.
     */
    private String addWatermark(String content, Activity activity, String name) {
        try {
            JSONObject object = new JSONObject(content);
            // A missing "totalHeight" reads as "0", which makes both yRate values below negative.
            float totalHeight = Float.parseFloat(JsonUtil.getString(object, "totalHeight", "0"));
            JSONArray jsonArray = JsonUtil.getJSONArray(object, "data", null);

            //佩章
            JSONObject badgeObject = new JSONObject();
            badgeObject.put("type", "sticker");
            badgeObject.put("alpha", "1");
            String badgeUrl = ServiceFactory.host("https://images.example/") + "paster/6f033010d82a1cb6.png";
            badgeObject.put("image", badgeUrl);
            badgeObject.put("scale", 1);
            badgeObject.put("rotate", 0);
            badgeObject.put("height", (float) DensityUtils.dp2px(50.0F) / ScreenUtils.getScreenWidth());
            badgeObject.put("width", (float) DensityUtils.dp2px(50.0F) / ScreenUtils.getScreenWidth());
            badgeObject.put("xRate", (float) DensityUtils.dp2px(35.0F) / ScreenUtils.getScreenWidth());
            // Both yRate values are counted back from totalHeight, which is read in the same
            // width-relative units: the badge's yRate is 30dp less than totalHeight and the name's
            // is 17dp less.
            badgeObject.put("yRate", totalHeight - (float) DensityUtils.dp2px(30.0F) / ScreenUtils.getScreenWidth());
            badgeObject.put("orientation", "0");
            badgeObject.put("isBg", false);
            jsonArray.put(badgeObject);

            //姓名
            JSONObject nameObject = new JSONObject();
            nameObject.put("type", "text");
            nameObject.put("text", name);
            nameObject.put("fontType", activity.getString(R.string.default_font));
            nameObject.put("scale", 1);
            nameObject.put("rotate", 0);
            nameObject.put("height", (float) DensityUtils.dp2px(9.0F) / ScreenUtils.getScreenWidth());
            nameObject.put("width", (float) DensityUtils.dp2px(50.0F) / ScreenUtils.getScreenWidth());
            nameObject.put("xRate", (float) DensityUtils.dp2px(35.0F) / ScreenUtils.getScreenWidth());
            nameObject.put("yRate", totalHeight - (float) DensityUtils.dp2px(17.0F) / ScreenUtils.getScreenWidth());
            nameObject.put("fontSize", 10);
            // fontSizeScale is 7sp in pixels divided by the screen width, while fontSize stays at
            // a fixed 10.
            nameObject.put("fontSizeScale", DensityUtils.sp2px(activity, 7.0F) / ScreenUtils.getScreenWidth());
            // 0xffffffff is opaque white as an ARGB int and is stored as the Java int -1.
            nameObject.put("fontColor", 0xffffffff);
            nameObject.put("alignment", "center");
            jsonArray.put(nameObject);

            // The extended array is put back under "data" before the object is serialized.
            object.remove("data");
            object.put("data", jsonArray);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Device headers sent to Dart: the device id is passed only as its MD5 hash, and "phone" joins
     * the model and the Android release with an underscore, e.g. "Pixel 7_14".
     */
    private Map<String, Object> buildHeaders() {
        Map<String, Object> map = new HashMap<>();
        map.put("User-Agent", USER_AGENT);
        map.put("did", Md5Utils.md5String(ScreenUtils.getDeviceId()));
        map.put("chn", AppUtils.getChannel());
        map.put("phone", ScreenUtils.getDeviceModel() + "_" + Build.VERSION.RELEASE);
        map.put("os", "android");
        map.put("pkg", "com.example.journal");
        map.put("ver", String.valueOf(AppUtils.getVersionCode()));
        map.put("app", "journal");
        map.put("lang", "simp");
        return map;
    }

}
