// Stand-in for the AnyThink ad SDK (com.anythink), which no registry serves: there is never an ad, so no reward is ever granted.
package com.anythink.rewardvideo.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public abstract class ATRewardVideoAutoEventListener {
    public abstract void onRewardedVideoAdPlayStart(ATAdInfo entity);

    public abstract void onRewardedVideoAdPlayEnd(ATAdInfo entity);

    public abstract void onRewardedVideoAdPlayFailed(AdError errorCode, ATAdInfo entity);

    public abstract void onRewardedVideoAdClosed(ATAdInfo entity);

    public abstract void onRewardedVideoAdPlayClicked(ATAdInfo entity);

    public abstract void onReward(ATAdInfo info);
}
