/*
 * Shows a centered capacity popup that offers two ways to get more space: watch a reward video or
 * open the VIP screen. init fills in the per-video capacity and the limit and watched counts from
 * the CapacityDto, then wires the close, watch_ad and open_vip buttons. Watching a video plays a
 * reward ad at the cloud location. When the ad completes, an empty body is posted to adReward on
 * an IO thread and handled on the main thread, where a success code triggers the caller's
 * RewardCallback. open_vip closes the popup and starts VipActivity.
 */
package com.lm.journal.an.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.VipActivity;
import com.lm.journal.an.network.entity.CapacityEntity;

import ad.reward.RewardVideoAds;
import app.network.ServiceFactory;
import app.util.AnimationUtils2;
import app.util.DensityUtils;
import app.util.FileUtils;
import app.util.JsonUtil;
import app.util.ToastUtils;

import java.util.HashMap;

import okhttp3.RequestBody;


import razerdp.basepopup.BasePopupWindow;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CapacityPopup extends BasePopupWindow {
    /**
     * Kept from the constructor so that init and the click handlers can read strings and use it as
     * the host for the ad and for VipActivity.
     */
    public Activity mActivity;

    public CapacityPopup(Activity activity, @NonNull CapacityEntity.CapacityDto info, RewardVideoAds.RewardCallback rewardCallback) {
        super(activity);
        mActivity = activity;
        init(info, rewardCallback);
    }

    private void init(CapacityEntity.CapacityDto info, RewardVideoAds.RewardCallback rewardCallback) {
        setContentView(R.layout.popup_capacity);
        setWidth(DensityUtils.dp2px(266f));
        setPopupGravity(Gravity.CENTER);
        TextView addTV = findViewById(R.id.video_add);
        // capacityAdPer is formatted with "#.0", one decimal digit, before it is placed into the
        // watch_video_plus text.
        addTV.setText(String.format(mActivity.getString(R.string.watch_video_plus), FileUtils.FileSizeFormatter.formatSizeWithPattern(info.capacityAdPer, "#.0")));
        TextView watchCount = findViewById(R.id.watch_count);
        // The counts are only displayed, with adLimitNum first and adWatchNum second; watch_ad
        // stays clickable whatever their values are.
        watchCount.setText(String.format(mActivity.getString(R.string.watch_ad_limit_desc), info.adLimitNum, info.adWatchNum));
        findViewById(R.id.close).setOnClickListener(v -> dismiss());
        // After the reward video finishes, ask the server to grant the extra capacity
        findViewById(R.id.watch_ad).setOnClickListener(v -> RewardVideoAds.getInstance().show(mActivity, "", RewardVideoAds.AdLocation.cloud, () -> {
            HashMap<String, String> body = new HashMap<>();
            RequestBody requestBody = JsonUtil.buildRequestBody(body);
            ServiceFactory.getMemberApi().adReward(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(res -> {
                        // The popup closes on any response. The callback runs only for busCode
                        // "0", and any other code toasts busMsg.
                        dismiss();
                        if (TextUtils.equals("0", res.busCode)) {
                            if (rewardCallback != null) {
                                rewardCallback.success();
                            }
                        } else {
                            ToastUtils.showToast(res.busMsg);
                        }
                    }, e -> {
                        e.printStackTrace();
                        ToastUtils.showNetworkError();
                    });
        }));
        // Closes the popup first, then starts VipActivity from the activity stored at
        // construction.
        findViewById(R.id.open_vip).setOnClickListener(v -> {
            dismiss();
            VipActivity.start(mActivity);
        });

    }

    @Override
    public Animation onCreateShowAnimation() {
        return AnimationUtils2.centerShowAnimation();
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationUtils2.centerDismissAnimation();
    }

    public void show() {
        showPopupWindow();
    }
}
