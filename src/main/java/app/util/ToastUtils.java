package app.util;

import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.lm.journal.an.MyApp;

/**
 * Short toasts on the application context. Only one toast is kept, so a new message replaces the
 * one on screen. Calls from a worker thread are posted to the main thread.
 */
public class ToastUtils {

    public static Toast sToast;

    public static void showToast(String text) {
        // busMsg may be missing in a failed response; nothing is shown then.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MyApp.post(() -> showToast(text));
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(MyApp.getContext(), text, Toast.LENGTH_SHORT);
        sToast.show();
    }

    public static void showToast(int resId) {
        showToast(MyApp.getContext().getString(resId));
    }

    /**
     * 网络请求失败
     */
    public static void showNetworkError() {
        showToast("网络异常，请检查网络后重试");
    }

    /**
     * The server answered with a busCode other than "0" and no message to show.
     */
    public static void showBusCode(String busCode) {
        showToast("请求失败，错误码：" + busCode);
    }

    public static void dismiss() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }
}
