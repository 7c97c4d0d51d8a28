/*
 * Shows the account page: avatar, nickname, VIP status and cloud storage use, with links to login,
 * VIP records, VIP purchase, help and profile editing. On init it paints from UserManager's cached
 * state, subscribes to LoginEvent and UserInfoRefreshEvent, then requests member info and
 * capacity. Each event repaints the cached state and repeats the info request, so changes made on
 * other screens such as ModifyUserInfoActivity appear here. Actions that need an account send a
 * signed-out user to LoginActivity instead.
 */
package com.lm.journal.an.activity.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.CloudActivity;
import com.lm.journal.an.activity.VipActivity;
import com.lm.journal.an.activity.VipRecordActivity;
import com.lm.journal.an.activity.WebViewActivity;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.network.entity.CapacityEntity;
import com.lm.journal.an.network.entity.UserEntity;
import com.lm.journal.an.popup.LogoutPopup;

import app.network.ServiceFactory;
import app.util.ActivityHolder;
import app.util.DateUtils;
import app.util.FileUtils;
import app.util.ImageLoader;
import app.util.JsonUtil;
import app.util.ToastUtils;
import app.util.UserManager;
import app.util.event.LoginEvent;
import app.util.event.RxBus;
import app.util.event.UserInfoRefreshEvent;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressLint({"NonConstantResourceId"})
public class UserActivity extends BaseActivity {

    @BindView(R.id.tv_title_name)
    public TextView mTitle;

    @BindView(R.id.userName)
    public TextView mUserName;

    @BindView(R.id.header)
    public ImageView mHeader;

    @BindView(R.id.tv_logout)
    public TextView mLogout;

    @BindView(R.id.headerView)
    public View mHeaderView;

    @BindView(R.id.expire_time)
    public TextView mExpireTime;

    @BindView(R.id.vip_logo)
    public ImageView mVipLogo;

    @BindView(R.id.cloud_space)
    public TextView mCloudSpace;


    @BindView(R.id.tv_open_vip)
    public TextView mGoSubscription;

    public static void start(Context context) {
        Intent intent = new Intent(context, UserActivity.class);
        context.startActivity(intent);
    }

    // Runs only when logged in; a successful reply shows used and total space, while failures are
    // only logged and the text is left as it was.
    private void getCapacity() {
        if (!UserManager.isLoggedIn()) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("uid", UserManager.getUserId());
        RequestBody body = JsonUtil.buildRequestBody(map);
        ServiceFactory.getMemberApi().memberCapacity(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(entity -> {
            if (responseOK(entity.busCode)) {
                showCapacity(entity.data);
            }
        }, Throwable::printStackTrace);
    }

    // With no stored user id the VIP views are reset to the not-opened state and nothing is
    // requested. A busCode of "0" with data shows the VIP list; any other reply, including success
    // with null data, shows the server message as a toast.
    private void getUserInfo() {
        if (TextUtils.isEmpty(UserManager.getUserId())) {
            showVip(false, 0);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        RequestBody body = JsonUtil.buildRequestBody(map);
        ServiceFactory.getMemberApi().memberInfo(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(bodyEntity -> {
            if ("0".equals(bodyEntity.busCode)) {
                UserEntity.UserBean data = bodyEntity.data;
                if (data != null) {
                    showVipLogo(data.vipList);
                    return;
                }
            }
            ToastUtils.showToast(bodyEntity.busMsg);
        }, Throwable::printStackTrace);
    }

    private void initRxBus() {
        // Both subscriptions are added to mSubList and observed on the main thread, since their
        // handlers update views.
        mSubList.add(RxBus.getInstance().toObservable(LoginEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(loginEvent -> {
            initUserInfo();
            getUserInfo();
        }));
        mSubList.add(RxBus.getInstance().toObservable(UserInfoRefreshEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            initUserInfo();
            getUserInfo();
        }));
    }

    // When logged in, loads the stored icon and name, shows logout and disables the header row so
    // tapping it does nothing. When logged out, shows the default image and login prompt, enables
    // the header and hides the VIP logo. Expiry text and button label are left to showVip.
    private void initUserInfo() {
        if (UserManager.isLoggedIn()) {
            ImageLoader.loadImageWithReferer(this, UserManager.getIcon(), mHeader);
            mUserName.setText(UserManager.getNickname());
            mLogout.setVisibility(View.VISIBLE);
            mHeaderView.setEnabled(false);
        } else {
            ImageLoader.loadImageWithCache(this, R.mipmap.user_default_img_small, mHeader);
            mUserName.setText(getString(R.string.click_to_login));
            mLogout.setVisibility(View.GONE);
            mHeaderView.setEnabled(true);
            mVipLogo.setVisibility(View.GONE);
        }
    }

    // Used space is formatted with the "#.0" pattern, so it shows one decimal, and total space
    // uses the formatter's default. A null capacity leaves the previous text.
    private void showCapacity(CapacityEntity.CapacityDto capacity) {
        if (capacity != null) {
            mCloudSpace.setText(String.format(getString(R.string.have_use),
                    FileUtils.FileSizeFormatter.formatSizeWithPattern(capacity.capacityUsed, "#.0")
                            + "/" + FileUtils.FileSizeFormatter.formatSize(capacity.capacityTotal)));
        }
    }

    // When isSvip is true, shows the formatted end time, the VIP logo and the renew label. When
    // false, shows the not-opened text and open label, and vipEndTime is ignored.
    private void showVip(boolean isSvip, long vipEndTime) {
        if (isSvip) {
            mExpireTime.setText(String.format(getString(R.string.expire_time), DateUtils.formatDate(vipEndTime)));
            mVipLogo.setVisibility(View.VISIBLE);
            mGoSubscription.setText(getString(R.string.vip_renew));
        } else {
            mVipLogo.setVisibility(View.GONE);
            mExpireTime.setText(getString(R.string.vip_not_open));
            mGoSubscription.setText(getString(R.string.open_vip));
        }
    }

    // A null or empty list leaves the VIP views untouched. Otherwise the latest endTime across all
    // entries becomes the shown expiry.
    private void showVipLogo(List<UserEntity.VipListDTO> vipList) {
        // Computed before the emptiness check but used only when entries exist; when it is false,
        // showVip ignores the maximum end time passed to it.
        boolean isSvip = UserManager.hasSvip(vipList);
        if (listNotEmpty(vipList)) {
            UserEntity.VipListDTO max = Collections.max(vipList, (o1, o2) -> Long.compare(o1.endTime, o2.endTime));
            showVip(isSvip, max.endTime);
        }
    }

    // Cached state is painted before the network calls so the screen is filled at once, and the
    // RxBus subscriptions start before the first request.
    @Override
    public void init() {
        mTitle.setText(getString(R.string.my));
        UserManager.init(this);
        initUserInfo();
        initRxBus();
        getUserInfo();
        getCapacity();
    }

    @OnClick({R.id.tv_logout, R.id.headerView, R.id.openRecord, R.id.openFeedback, R.id.modifyInfo,
            R.id.tv_open_vip, R.id.cloudView})
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        // headerView acts only when logged out, matching initUserInfo, which disables it
        // otherwise. cloudView, tv_open_vip and openFeedback open without a login check.
        switch (view.getId()) {
            case R.id.headerView:
                if (!UserManager.isLoggedIn()) {
                    LoginActivity.start(this);
                }
                break;
            case R.id.cloudView:
                CloudActivity.start(this);
                break;
            case R.id.openRecord:
                if (!UserManager.isLoggedIn()) {
                    LoginActivity.start(this);
                } else {
                    VipRecordActivity.start(this);
                }
                break;
            case R.id.tv_open_vip:
                VipActivity.start(this);
                break;
            case R.id.modifyInfo:
                if (UserManager.isLoggedIn()) {
                    ModifyUserInfoActivity.start(this);
                } else {
                    LoginActivity.start(this);
                }
                break;
            case R.id.openFeedback:
                WebViewActivity.start(this, "https://www.journal-app.example/help/help.html",
                        getString(R.string.help_and_service));
                break;
            case R.id.tv_logout:
                // After confirmation the session is cleared and whichever activity ActivityHolder
                // reports as current is finished, if there is one.
                LogoutPopup mLogoutPopup = new LogoutPopup(this, v -> {
                    UserManager.logout();
                    ToastUtils.showToast(mActivity.getString(R.string.user_login_logout));
                    Activity activity = ActivityHolder.currentActivity.get();
                    if (activity != null) {
                        activity.finish();
                    }
                });
                mLogoutPopup.show();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserManager.releaseShare();
        UserManager.clearActivity();
    }
}
