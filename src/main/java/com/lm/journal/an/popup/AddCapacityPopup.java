/*
 * Shows a centered popup that offers extra cloud capacity in return for watching a reward video.
 * The constructor builds everything through init, which fills in the per-video size and the limit
 * and watched counts from the CapacityDto. Tapping the get button plays a reward ad at the cloud
 * location. When the ad completes, an empty JSON body is posted to the member API's adReward call
 * on an IO thread, and the result is handled on the main thread, where a success code forwards to
 * the caller's RewardCallback. Once the watch count reaches the limit, the button is made
 * unclickable and given a dark background.
 */
package com.lm.journal.an.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lm.journal.an.R;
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

public class AddCapacityPopup extends BasePopupWindow {
    public AddCapacityPopup(Activity activity, @NonNull CapacityEntity.CapacityDto info, RewardVideoAds.RewardCallback rewardCallback) {
        super(activity);
        init(activity, info, rewardCallback);
    }

    private void init(Activity activity, CapacityEntity.CapacityDto info, RewardVideoAds.RewardCallback rewardCallback) {
        View content = View.inflate(activity, R.layout.popup_add_capacity, null);
        setContentView(content);
        // The width is fixed at 266dp converted to pixels, whatever the screen size.
        setWidth(DensityUtils.dp2px(266f));
        setPopupGravity(Gravity.CENTER);
        content.findViewById(R.id.close).setOnClickListener(v -> dismiss());
        LinearLayout getLayout = (LinearLayout) content.findViewById(R.id.get);
        // After the reward video finishes, ask the server to grant the extra capacity
        getLayout.setOnClickListener(v -> RewardVideoAds.getInstance().show(activity, "", RewardVideoAds.AdLocation.cloud, () -> {
                    HashMap<String, String> body = new HashMap<>();
                    RequestBody requestBody = JsonUtil.buildRequestBody(body);
                    ServiceFactory.getMemberApi().adReward(requestBody)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(res -> {
                                // The popup closes on any response. A busCode other than "0"
                                // toasts busMsg, and rewardCallback is skipped.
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
                }
        ));
        TextView contentTV = (TextView) content.findViewById(R.id.content);
        // capacityAdPer is formatted with the pattern "#.0", which gives one decimal digit, and
        // then inserted into the description string.
        contentTV.setText(
                String.format(activity.getString(R.string.add_capacity_desc), FileUtils.FileSizeFormatter.formatSizeWithPattern(info.capacityAdPer, "#.0")));

        TextView watchCount = (TextView) content.findViewById(R.id.watch_count);
        // The format string receives adLimitNum first, then adWatchNum.
        watchCount.setText(String.format(activity.getString(R.string.watch_ad_limit_desc), info.adLimitNum, info.adWatchNum));
        // The check runs once, at construction; for example, a limit of 5 with 5 watched disables
        // the button. It must come after setOnClickListener, because setting a click listener
        // makes a view clickable again. The counts are not refreshed while the popup is open.
        if (info.adWatchNum >= info.adLimitNum) {
            getLayout.setClickable(false);
            getLayout.setBackgroundResource(R.mipmap.button_dark_92_34);
        }
    }

    @Override
    public Animation onCreateShowAnimation() {
        return AnimationUtils2.centerShowAnimation();
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationUtils2.centerDismissAnimation();
    }

    /**
     * All views and listeners are wired in the constructor, so the popup can be shown straight
     * after it is created.
     */
    public void show() {
        showPopupWindow();
    }
}
