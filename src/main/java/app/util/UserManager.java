/*
 * Keeps the signed-in user's profile and flags as preference values, and drives third-party login
 * and account binding. A login or binding needs init to have registered an Activity.
 * requestPlatformInfo then asks the share SDK for the platform profile, wraps it in a UserBean,
 * and hands it to loginThird or bindThird, which send it to the member API off the main thread. A
 * successful login goes through saveUser and then posts LoginEvent success, a failed one posts
 * LoginEvent fail, and a successful bind posts BindEvent. logout removes the stored keys and also
 * posts LoginEvent fail.
 */
package app.util;

import android.app.Activity;
import android.text.TextUtils;

import com.lm.journal.an.bean.user.UserBean;
import com.lm.journal.an.network.entity.UserEntity;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.network.ServiceFactory;
import app.util.event.BindEvent;
import app.util.event.LoginEvent;
import app.util.event.RxBus;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The logged-in user, kept in PrefsHelper, and the third-party (WeChat/QQ) login and binding
 * through the Umeng share SDK. The user id is PrefsHelper's: a generated id before login, the
 * server's id after it.
 */
public class UserManager {

    /**
     * Preference keys: saveUser writes each of them except KEY_TEMP_HONOR, and logout removes each
     * of them except KEY_LOGIN_TYPE.
     */
    public static final String KEY_IS_LOGIN = "is_login";
    public static final String KEY_LOGIN_TYPE = "login_type";
    public static final String KEY_NICKNAME = "user_nickname";
    public static final String KEY_ICON = "user_icon";
    public static final String KEY_IS_VIP = "is_vip";
    public static final String KEY_HONOR = "user_honor";
    public static final String KEY_TEMP_HONOR = "temp_honor";
    public static final String KEY_OPEN_ID = "user_open_id";
    public static final String KEY_UNION_ID = "user_union_id";
    public static final String KEY_SEX = "user_sex";

    /**
     * loginType values the server uses ("wx"/"qq", see UserBindDialog).
     */
    public static final String LOGIN_TYPE_WX = "wx";
    public static final String LOGIN_TYPE_QQ = "qq";

    /**
     * Passed to the share SDK's platform config by initPlatforms.
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

    /**
     * The screen that started a login or binding; Umeng needs an Activity.
     */
    public static WeakReference<Activity> activityRef;

    /**
     * 配置第三方平台（微信、QQ）
     */
    public static void initPlatforms() {
        // These are static settings that need no Activity, so they can be set once at start-up,
        // before any authorize call.
        PlatformConfig.setWeixin(WX_APP_ID, WX_APP_SECRET);
        PlatformConfig.setQQZone(QQ_APP_ID, QQ_APP_KEY);
    }

    public static void init(Activity activity) {
        // Held weakly so a finished screen can still be collected; every SDK call in this class
        // reads it back through getActivity and skips its work when it is gone.
        activityRef = new WeakReference<>(activity);
    }

    public static void clearActivity() {
        // After this, requestPlatformInfo returns without asking the platform, and logout skips
        // revoking the platform authorization.
        activityRef = null;
    }

    public static void releaseShare() {
        Activity activity = getActivity();
        if (activity != null) {
            // Does nothing when no screen is registered or the registered one has been collected.
            UMShareAPI.get(activity).release();
        }
    }

    public static Activity getActivity() {
        // Null before init, after clearActivity, or once the screen has been garbage-collected.
        return activityRef == null ? null : activityRef.get();
    }

    public static boolean isLoggedIn() {
        // Defaults to false, so a fresh install reads as logged out.
        return PrefsHelper.getBoolean(KEY_IS_LOGIN, false);
    }

    public static String getUserId() {
        // loginThird and bindThird send this as uid, so the server receives whichever id is
        // current at that moment.
        return PrefsHelper.getUserId();
    }

    public static boolean isVip() {
        return PrefsHelper.getBoolean(KEY_IS_VIP, false);
    }

    public static void setVip(boolean isVip) {
        PrefsHelper.putValue(KEY_IS_VIP, isVip);
    }

    public static void clearVip() {
        setVip(false);
    }

    /**
     * True when the list holds an svip entry that is forever or not yet ended; the stored VIP
     * flag is updated to match.
     */
    public static boolean hasSvip(List<UserEntity.VipListDTO> vipList) {
        // A null list, or one with no matching entry, leaves this false and stores false, clearing
        // an earlier VIP flag. endTime is compared with the device clock in milliseconds: an svip
        // entry with isForever 0 that ended an hour ago fails, while one with isForever 1 passes
        // whatever its endTime is.
        boolean svip = false;
        if (vipList != null) {
            long now = System.currentTimeMillis();
            for (UserEntity.VipListDTO dto : vipList) {
                if (TextUtils.equals(UserEntity.VIP_TYPE_S_VIP, dto.vipType)
                        && (dto.isForever == 1 || dto.endTime > now)) {
                    svip = true;
                    break;
                }
            }
        }
        // Written on every call, including the false case, so the stored flag always follows the
        // last list checked.
        setVip(svip);
        return svip;
    }

    public static String getLoginType() {
        // Empty string when nothing is stored; this key survives logout.
        return PrefsHelper.getString(KEY_LOGIN_TYPE, "");
    }

    public static String getNickname() {
        return PrefsHelper.getString(KEY_NICKNAME, "");
    }

    public static void setNickname(String nickname) {
        PrefsHelper.putValue(KEY_NICKNAME, nickname);
    }

    public static String getIcon() {
        return PrefsHelper.getString(KEY_ICON, "");
    }

    public static void setIcon(String icon) {
        PrefsHelper.putValue(KEY_ICON, icon);
    }

    public static void setHonor(String honorName) {
        PrefsHelper.putValue(KEY_HONOR, honorName);
    }

    /**
     * 打赏成功后临时显示的荣誉头像框
     */
    public static boolean isTempHonor() {
        return PrefsHelper.getBoolean(KEY_TEMP_HONOR, false);
    }

    public static void setTempHonor(boolean tempHonor) {
        PrefsHelper.putValue(KEY_TEMP_HONOR, tempHonor);
    }

    /**
     * The third-party profile of the logged-in user, as stored at login.
     */
    public static UserBean getCurrentUser() {
        // Builds a new bean from the stored values on each call; after logout every field except
        // loginType comes back as an empty string.
        return new UserBean(getLoginType(),
                PrefsHelper.getString(KEY_OPEN_ID, ""),
                PrefsHelper.getString(KEY_UNION_ID, ""),
                getNickname(),
                getIcon(),
                PrefsHelper.getString(KEY_SEX, ""));
    }

    /**
     * Clears the user; a new anonymous id is generated on the next getUserId.
     */
    public static void logout() {
        PrefsHelper.remove(KEY_IS_LOGIN);
        PrefsHelper.remove(KEY_NICKNAME);
        PrefsHelper.remove(KEY_ICON);
        PrefsHelper.remove(KEY_IS_VIP);
        PrefsHelper.remove(KEY_HONOR);
        PrefsHelper.remove(KEY_TEMP_HONOR);
        PrefsHelper.remove(KEY_OPEN_ID);
        PrefsHelper.remove(KEY_UNION_ID);
        PrefsHelper.remove(KEY_SEX);
        // The cached copy is cleared as well as the stored key, since saveUser sets both.
        PrefsHelper.remove(PrefsHelper.KEY_USER_ID);
        // loginType is kept so the login screen can mark the last used platform.
        PrefsHelper.cachedUserId = null;
        Activity activity = getActivity();
        if (activity != null) {
            // Reading loginType here still works after the removals because that key is kept. Any
            // value other than qq, including an empty one, revokes the WeChat authorization.
            SHARE_MEDIA media = LOGIN_TYPE_QQ.equals(getLoginType()) ? SHARE_MEDIA.QQ : SHARE_MEDIA.WEIXIN;
            UMShareAPI.get(activity).deleteOauth(activity, media, null);
        }
        // A logout is reported with the same fail status as a failed login.
        RxBus.getInstance().post(new LoginEvent(LoginEvent.Status.fail));
    }

    /**
     * 第三方登录：取得平台用户信息后调用 login-third
     */
    public static void authorize(SHARE_MEDIA media) {
        // The lambda runs only once the platform returns a profile; a cancel or an error never
        // reaches loginThird.
        requestPlatformInfo(media, user -> loginThird(user));
    }

    /**
     * isBind true binds the platform account to the logged-in user (bind-third); false logs in.
     */
    public static void authorizeBinding(SHARE_MEDIA media, boolean isBind) {
        if (!isBind) {
            authorize(media);
            return;
        }
        // Binding sends the same profile fields as a login, with the current user id as uid.
        requestPlatformInfo(media, user -> bindThird(user));
    }

    public interface PlatformUserCallback {
        void onUser(UserBean user);
    }

    /**
     * With no registered screen this returns silently, and when the chosen app is not installed it
     * only shows a toast; neither case posts a LoginEvent.
     */
    public static void requestPlatformInfo(SHARE_MEDIA media, PlatformUserCallback callback) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        UMShareAPI shareAPI = UMShareAPI.get(activity);
        if (!shareAPI.isInstall(activity, media)) {
            ToastUtils.showToast(media == SHARE_MEDIA.QQ ? "请先安装QQ" : "请先安装微信");
            return;
        }
        shareAPI.getPlatformInfo(activity, media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA shareMedia) {
            }

            @Override
            public void onComplete(SHARE_MEDIA shareMedia, int action, Map<String, String> data) {
                // Any platform other than QQ is recorded as wx.
                String loginType = shareMedia == SHARE_MEDIA.QQ ? LOGIN_TYPE_QQ : LOGIN_TYPE_WX;
                // A key absent from data gives a null field, which goes into the request params
                // unchanged.
                callback.onUser(new UserBean(loginType, data.get("openid"), data.get("unionid"),
                        data.get("name"), data.get("iconurl"), data.get("gender")));
            }

            @Override
            public void onError(SHARE_MEDIA shareMedia, int action, Throwable throwable) {
                throwable.printStackTrace();
                ToastUtils.showToast("授权失败");
                // Only an error posts LoginEvent fail here; a cancel just shows a toast and posts
                // no event.
                RxBus.getInstance().post(new LoginEvent(LoginEvent.Status.fail));
            }

            @Override
            public void onCancel(SHARE_MEDIA shareMedia, int action) {
                ToastUtils.showToast("授权已取消");
            }
        });
    }

    /**
     * Maps the bean's fields to the request key names; callers add uid before sending.
     */
    public static Map<String, Object> buildThirdParams(UserBean user) {
        Map<String, Object> params = new HashMap<>();
        params.put("loginType", user.loginType);
        params.put("openId", user.openId);
        params.put("unionId", user.unionId);
        params.put("nick", user.nick);
        params.put("header", user.header);
        params.put("sex", user.sex);
        return params;
    }

    public static void loginThird(UserBean user) {
        Map<String, Object> params = buildThirdParams(user);
        params.put("uid", getUserId());
        // The request runs on the io scheduler and its result is handled on the main thread, where
        // the preferences are written and the events are posted.
        ServiceFactory.getMemberApi().loginThird(JsonUtil.buildRequestBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Both conditions are needed: busCode 0 with null data counts as a failure,
                    // and the toast shows nothing when busMsg is empty.
                    if ("0".equals(entity.busCode) && entity.data != null) {
                        // saveUser runs before the success event, so subscribers already find the
                        // new user in preferences.
                        saveUser(user, entity.data);
                        RxBus.getInstance().post(new LoginEvent(LoginEvent.Status.success));
                    } else {
                        ToastUtils.showToast(entity.busMsg);
                        RxBus.getInstance().post(new LoginEvent(LoginEvent.Status.fail));
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    // Transport and parsing errors end up here rather than in the busCode branch.
                    ToastUtils.showNetworkError();
                    RxBus.getInstance().post(new LoginEvent(LoginEvent.Status.fail));
                });
    }

    public static void bindThird(UserBean user) {
        Map<String, Object> params = buildThirdParams(user);
        params.put("uid", getUserId());
        ServiceFactory.getMemberApi().bindThird(JsonUtil.buildRequestBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Unlike login, a bind needs only busCode 0 and stores nothing locally; a
                    // failure shows busMsg but posts no event.
                    if ("0".equals(entity.busCode)) {
                        RxBus.getInstance().post(new BindEvent());
                    } else {
                        ToastUtils.showToast(entity.busMsg);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtils.showNetworkError();
                });
    }

    public static void saveUser(UserBean user, UserEntity.UserBean data) {
        // The server's userId replaces the anonymous id both on disk and in the cache, so later
        // getUserId calls return it.
        PrefsHelper.putValue(PrefsHelper.KEY_USER_ID, data.userId);
        PrefsHelper.cachedUserId = data.userId;
        PrefsHelper.putValue(KEY_IS_LOGIN, true);
        PrefsHelper.putValue(KEY_LOGIN_TYPE, user.loginType);
        PrefsHelper.putValue(KEY_OPEN_ID, user.openId);
        PrefsHelper.putValue(KEY_UNION_ID, user.unionId);
        // The server's value wins, and the platform value is used only where the server's is null
        // or empty. For example, an empty userName keeps the platform nickname.
        PrefsHelper.putValue(KEY_SEX, TextUtils.isEmpty(data.sex) ? user.sex : data.sex);
        setNickname(TextUtils.isEmpty(data.userName) ? user.nick : data.userName);
        setIcon(TextUtils.isEmpty(data.userImg) ? user.header : data.userImg);
        // With no honor object, the honor is stored as an empty string.
        setHonor(data.honor == null ? "" : data.honor.honorName);
        // Called only to store the VIP flag; its return value is ignored.
        hasSvip(data.vipList);
    }
}
