/*
 * Creates and shows a small loading dialog with a message, through several entry points that
 * differ only in the message and whether back can cancel it. The choice travels through the static
 * cancelable flag: each entry point sets it before show(), and LoadingDialog reads it in onCreate.
 * The flag must therefore be set before the dialog is first shown. Each method returns the shown
 * dialog for the caller to dismiss.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.weiget.JournalTextView;

public class LoadingDialogHelper {

    /**
     * Shared by all loading dialogs; the latest call wins, and each dialog reads it only once,
     * when it is first created.
     */
    public static boolean cancelable = false;

    public static boolean isCancelable() {
        return cancelable;
    }

    /**
     * Not cancellable, and shows the default loading text.
     */
    public static AlertDialog showLoading(Activity activity) {
        cancelable = false;
        return showLoadingWithCancelable(activity, null, false);
    }

    public static AlertDialog showCancelableLoadingRes(Activity activity, int resId) {
        return showCancelableLoading(activity, MyApp.getContext().getResources().getString(resId));
    }

    /**
     * Always cancellable with back; a null or empty message falls back to the default loading
     * string.
     */
    public static AlertDialog showCancelableLoading(Activity activity, String msg) {
        cancelable = true;
        String message;
        if (TextUtils.isEmpty(msg)) {
            message = activity.getString(R.string.loading);
        } else {
            message = msg;
        }

        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        // setMessage must come after show(), since messageText exists only after onCreate, which
        // the first show() runs.
        loadingDialog.setMessage(message);

        return loadingDialog;
    }

    public static AlertDialog showLoadingWithCancelable(Activity activity, String msg, boolean cancelAble) {
        cancelable = cancelAble;
        String message;
        if (TextUtils.isEmpty(msg)) {
            message = activity.getString(R.string.loading);
        } else {
            message = msg;
        }

        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        loadingDialog.setMessage(message);

        return loadingDialog;
    }

    public static AlertDialog showDefaultLoading(Activity activity, boolean cancelable) {
        return showLoadingWithCancelable(activity, null, cancelable);
    }


    /**
     * Builds its view in code: a padded, rounded, dark vertical box holding one white, centred
     * 16sp text view.
     */
    public static class LoadingDialog extends AlertDialog {

        public TextView messageText;
        public Context context;

        public LoadingDialog(Context context) {
            super(context, R.style.transparentDialog);
            this.context = context;
        }

        public void setMessage(String msg) {
            messageText.setText(msg);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);


            LinearLayout mainLinearLayout = new LinearLayout(context);
            mainLinearLayout.setOrientation(LinearLayout.VERTICAL);
            mainLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            // Converts 10 dp to pixels for the current screen; at a density of 2 this gives 20 px.
            int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
            mainLinearLayout.setPadding(padding, padding, padding, padding);
            mainLinearLayout.setBackgroundResource(R.drawable.shape_radius_10_black_80_bg);


            messageText = new JournalTextView(context);

            messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            messageText.setTextColor(Color.WHITE);
            messageText.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mainLinearLayout.addView(messageText, layoutParams);
            this.setContentView(mainLinearLayout);


            // Outside touches never close it; whether back does follows the shared cancelable
            // flag.
            setCanceledOnTouchOutside(false);
            setCancelable(isCancelable());

        }
    }
}
