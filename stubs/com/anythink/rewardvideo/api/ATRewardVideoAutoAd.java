// Stand-in for the AnyThink ad SDK (com.anythink), which no registry serves: there is never an ad, so no reward is ever granted.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.AdError;

/** Every placement fails to load, is never ready, and showing one fails at once. */
public class ATRewardVideoAutoAd {

    private static final String NO_FILL_CODE = "4001";
    private static final String NO_FILL = "no ad: the AnyThink SDK is not part of this build";

    public static void init(Context context, String[] placementIds, ATRewardVideoAutoLoadListener listener) {
        for (String placementId : placementIds) {
            listener.onRewardVideoAutoLoadFail(placementId, new AdError(NO_FILL_CODE, NO_FILL));
        }
    }

    public static boolean isAdReady(String placementId) {
        return false;
    }

    public static void show(Activity activity, String placementId, ATRewardVideoAutoEventListener listener) {
        listener.onRewardedVideoAdPlayFailed(new AdError(NO_FILL_CODE, NO_FILL), null);
    }
}
