/*
 * Shows a modal loading dialog with a message, built in code by PendingDialog. Each showPending
 * overload writes the static mIsCancel flag, then calls show(). PendingDialog.onCreate runs during
 * show() and reads that flag to decide whether the back key can cancel the dialog. Because
 * onCreate also creates the text view, the message is set only after show(). A null or empty
 * message falls back to the loading string.
 */
package com.lm.journal.an.dialog;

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

public class DialogShower {

    /**
     * Shared by all pending dialogs and read only inside onCreate, so a dialog takes the value set
     * by the showPending call that showed it.
     */
    private static boolean mIsCancel;

    public static AlertDialog showPending(Activity activity) {
        mIsCancel = false;
        return showPending(activity, null, false);
    }

    /**
     * The back key can cancel the dialog only when cancel is true. The message is the default
     * loading text.
     */
    public static AlertDialog showPending(Activity activity, boolean cancel) {
        return showPending(activity, null, cancel);
    }

    public static AlertDialog showPending(Activity activity, int msgId) {
        // Resolves the string through the application context, then uses the String overload, so
        // this dialog can be cancelled with the back key.
        return showPending(activity, MyApp.getContext().getResources().getString(msgId));
    }

    public static AlertDialog showPending(Activity activity, String msg) {
        // This overload always makes the dialog cancellable with the back key.
        mIsCancel = true;
        String curMsg = msg;
        if (TextUtils.isEmpty(msg)) {
            curMsg = activity.getString(R.string.loading);
        }
        PendingDialog dialog = new PendingDialog(activity);
        // show() triggers onCreate, which creates tv. setPendingMsg must follow it, or tv would
        // still be null.
        dialog.show();
        dialog.setPendingMsg(curMsg);
        return dialog;
    }

    public static AlertDialog showPending(Activity activity, String msg, boolean cancel) {
        mIsCancel = cancel;
        String curMsg = msg;
        if (TextUtils.isEmpty(msg)) {
            curMsg = activity.getString(R.string.loading);
        }
        PendingDialog dialog = new PendingDialog(activity);
        dialog.show();
        dialog.setPendingMsg(curMsg);
        return dialog;
    }

    public static class PendingDialog extends AlertDialog {
        Context context;
        private TextView tv;

        protected PendingDialog(Context context) {
            super(context, R.style.transparentDialog);
            this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout parent = new LinearLayout(context);
            parent.setOrientation(LinearLayout.VERTICAL);
            parent.setGravity(Gravity.CENTER_HORIZONTAL);
            // Converts 10 dp to pixels for the current screen. For example, a density of 2.0 gives
            // 20 px; the cast drops any fraction.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
            parent.setPadding(padding, padding, padding, padding);
            parent.setBackgroundResource(R.drawable.shape_radius_10_black_80_bg);

            tv = new JournalTextView(context);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setTextColor(Color.WHITE);
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            parent.addView(tv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            setContentView(parent);

            // Touches outside the dialog never close it. Only the back key can, and only when
            // mIsCancel was true at show time.
            setCanceledOnTouchOutside(false);
            setCancelable(mIsCancel);
        }

        public void setPendingMsg(String msg) {
            tv.setText(msg);
        }
    }
}
