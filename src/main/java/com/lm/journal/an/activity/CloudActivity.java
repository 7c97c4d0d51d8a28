/*
 * Shows the logged-in user's cloud storage use and two switches, one for cloud saving and one for
 * copy, whose states are stored in preferences under the two SP_ keys. init reads the saved
 * states, sets which sections are visible and requests capacity from the member API. The reply
 * fills the usage text and progress bar and is kept in mCapacityDto for the add-capacity popups.
 * Turning cloud saving on also turns copy on, while turning it off hides the free and copy
 * sections and opens CloudCloseDialog.
 */
package com.lm.journal.an.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.user.LoginActivity;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.network.entity.CapacityEntity;
import com.lm.journal.an.popup.AddCapacityPopup;
import com.lm.journal.an.popup.CapacityPopup;

import app.dialog.CloudCloseDialog;
import app.network.ServiceFactory;
import app.util.FileUtils;
import app.util.JsonUtil;
import app.util.PrefsHelper;
import app.util.UserManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;


@SuppressLint("NonConstantResourceId")
public class CloudActivity extends BaseActivity {

    /**
     * Preference keys for the two switches; both default to true when unset.
     */
    public static final String SP_SWITCH_OPEN_CLOUD = "SP_SWITCH_OPEN_CLOUD";
    public static final String SP_SWITCH_OPEN_COPY = "SP_SWITCH_OPEN_COPY";

    @BindView(R.id.tv_title_name)
    public TextView mTitleNameTV;
    @BindView(R.id.user_size)
    public TextView mUserSize;
    @BindView(R.id.progress)
    public ImageView mProgress;
    @BindView(R.id.total_progress)
    public ImageView mTotalProgress;
    @BindView(R.id.ll_free)
    public View mLLFree;
    @BindView(R.id.rl_copy)
    public View mRLCopy;
    @BindView(R.id.cloud_tips)
    public TextView mCloudTips;
    @BindView(R.id.add_capacity)
    public View mAddCapacity;
    @BindView(R.id.space_text)
    public TextView mSpaceText;

    /**
     * Looked up in init because the bindings only attach click handling to these switches.
     */
    public ImageView switch_open_cloud;
    public ImageView switch_open_copy;

    /**
     * In-memory switch states, kept equal to the saved preferences by the three-argument
     * changeState.
     */
    public boolean open_cloud;
    public boolean open_copy;

    /**
     * Last capacity reply; it stays null until the first successful request.
     */
    public CapacityEntity.CapacityDto mCapacityDto;

    public static void start(Context context) {
        // Logged-out callers are sent to LoginActivity instead.
        if (!UserManager.isLoggedIn()) {
            LoginActivity.start(context);
            return;
        }
        Intent intent = new Intent(context, CloudActivity.class);
        context.startActivity(intent);
    }


    @OnClick({R.id.add_capacity, R.id.switch_open_cloud, R.id.switch_open_copy})
    @SuppressLint("NonConstantResourceId")
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.add_capacity:
                showCapacity();
                break;
            case R.id.switch_open_cloud:
                open_cloud = !open_cloud;
                changeState(switch_open_cloud, open_cloud, SP_SWITCH_OPEN_CLOUD);
                // Enabling cloud saving also forces copy on and saves that state.
                if (open_cloud) {
                    open_copy = true;
                    changeState(switch_open_copy, true, SP_SWITCH_OPEN_COPY);
                    mLLFree.setVisibility(View.VISIBLE);
                    mRLCopy.setVisibility(View.VISIBLE);
                    mCloudTips.setVisibility(View.GONE);
                } else {
                    // Turning cloud saving off leaves open_copy and its saved value as they were.
                    mLLFree.setVisibility(View.GONE);
                    mRLCopy.setVisibility(View.GONE);
                    mCloudTips.setVisibility(View.VISIBLE);
                    new CloudCloseDialog(this).show();
                }
                break;
            case R.id.switch_open_copy:
                open_copy = !open_copy;
                changeState(switch_open_copy, open_copy, SP_SWITCH_OPEN_COPY);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cloud;
    }

    @Override
    public void init() {
        mTitleNameTV.setText(getString(R.string.cloud_save));
        switch_open_cloud = findViewById(R.id.switch_open_cloud);
        switch_open_copy = findViewById(R.id.switch_open_copy);
        open_cloud = PrefsHelper.getBoolean(SP_SWITCH_OPEN_CLOUD, true);
        open_copy = PrefsHelper.getBoolean(SP_SWITCH_OPEN_COPY, true);
        if (open_cloud) {
            mLLFree.setVisibility(View.VISIBLE);
            mRLCopy.setVisibility(View.VISIBLE);
            mCloudTips.setVisibility(View.GONE);
        } else {
            mLLFree.setVisibility(View.GONE);
            mRLCopy.setVisibility(View.GONE);
            mCloudTips.setVisibility(View.VISIBLE);
        }
        if (UserManager.isVip()) {
            mSpaceText.setText(R.string.vip_size);
        } else {
            mSpaceText.setText(R.string.free_size);
        }
        // The two-argument form only redraws, so opening the screen does not rewrite the
        // preferences.
        changeState(switch_open_cloud, open_cloud);
        changeState(switch_open_copy, open_copy);
        getUserInfo();
    }

    private void changeState(ImageView view, boolean open, String sp) {
        view.setImageResource(open ? R.mipmap.switch_on : R.mipmap.switch_off);
        PrefsHelper.putValue(sp, open);
    }


    private void changeState(ImageView view, boolean open) {
        view.setImageResource(open ? R.mipmap.switch_on : R.mipmap.switch_off);
    }

    private void getUserInfo() {
        Map<String, Object> mapParams = new HashMap<String, Object>();
        mapParams.put("uid", UserManager.getUserId());
        RequestBody requestBody = JsonUtil.buildRequestBody(mapParams);
        ServiceFactory.getMemberApi().memberCapacity(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Only successful replies update the screen; failures are printed and change
                    // nothing.
                    if (responseOK(result.busCode)) {
                        showInfo(result.data);
                        mCapacityDto = result.data;
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    private void showInfo(CapacityEntity.CapacityDto data) {
        mUserSize.setText(String.format(getString(R.string.have_use), FileUtils.FileSizeFormatter.formatSizeWithPattern(data.capacityUsed, "#.0") + "/" + FileUtils.FileSizeFormatter.formatSize(data.capacityTotal)));
        // Example: 50 used of 200 with a 400 px bar gives a 100 px fill; 0 used still gives 1 px.
        ViewGroup.LayoutParams layoutParams = mProgress.getLayoutParams();
        // used share of the full bar width, at least 1px
        layoutParams.width = Math.max((int) ((double) data.capacityUsed / data.capacityTotal * mTotalProgress.getMeasuredWidth()), 1);
        mProgress.setLayoutParams(layoutParams);
        // Example: capacityAd 80 plus capacityAdPer 30 exceeds capacityAdMax 100, so the add
        // button is hidden; 70 plus 30 keeps it visible.
        if (data.capacityAd + data.capacityAdPer > data.capacityAdMax) {
            mAddCapacity.setVisibility(View.GONE);
        } else {
            mAddCapacity.setVisibility(View.VISIBLE);
        }
    }

    private void showCapacity() {
        // VIP users get AddCapacityPopup and others get CapacityPopup. Both receive mCapacityDto,
        // and the callback requests capacity again so the usage display can update.
        if (UserManager.isVip()) {
            new AddCapacityPopup(this, mCapacityDto, () -> {
                getUserInfo();
            }).show();
        } else {
            new CapacityPopup(this, mCapacityDto, () -> {
                getUserInfo();
            }).show();
        }

    }

}
