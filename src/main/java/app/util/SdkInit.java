package app.util;

import android.content.Context;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;

/**
 * Third-party SDK set-up and checks.
 */
public class SdkInit {

    /**
     * 初始化友盟。The app key and channel come from the manifest meta-data UMENG_APPKEY and
     * UMENG_CHANNEL (the channel AppUtils.getChannel reads); no push secret is used.
     */
    public static void initUmeng() {
        UMConfigure.init(MyApp.getContext(), UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    /**
     * True when WeChat is installed. When it is not, a "not installed" toast naming WeChat is
     * shown, so callers only need to skip the WeChat path.
     */
    public static boolean isWeChatInstalled() {
        Context context = MyApp.getContext();
        IWXAPI api = WXAPIFactory.createWXAPI(context, UserManager.WX_APP_ID);
        boolean installed = api.isWXAppInstalled();
        if (!installed) {
            ToastUtils.showToast(String.format(context.getString(R.string.not_install), context.getString(R.string.WX)));
        }
        return installed;
    }
}
