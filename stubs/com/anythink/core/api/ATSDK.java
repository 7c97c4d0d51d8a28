// Stand-in for the AnyThink ad SDK (com.anythink), which no registry serves: there is never an ad, so no reward is ever granted.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {

    public static String appId;

    public static void init(Context context, String appId, String appKey) {
        ATSDK.appId = appId;
    }
}
