// Stand-in for Umeng share/login (com.umeng.socialize), which no registry serves: sign-in answers with one local test account.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * No WeChat or QQ app is reached: each platform counts as installed and its sign-in returns the
 * profile of one local test account, so the login flow goes on to the app's server. Deleting an
 * authorisation reports that it is done, since nothing was stored.
 */
public class UMShareAPI {

    /** The common SDK (UMConfigure) takes a share SDK whose UMShareAPI declares this field for 7.1.0 or later. */
    private static boolean isZyb;
    private static UMShareAPI instance;
    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        java.util.Map<String, String> profile = new java.util.HashMap<>();
        profile.put("openid", "test-" + platform.getName());
        profile.put("unionid", "test-union");
        profile.put("name", "Test user");
        profile.put("iconurl", "");
        profile.put("gender", "0");
        listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, profile);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onComplete(platform, UMAuthListener.ACTION_DELETE, new java.util.HashMap<>());
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
