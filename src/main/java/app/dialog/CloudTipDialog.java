/*
 * Asks the user whether to log in before using a cloud feature and reports the choice through
 * CloudTipListener. Every button dismisses the dialog first and then calls the listener, if one
 * was given; close and tv_no_login both map to onCancelClick.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.lm.journal.an.R;

public class CloudTipDialog extends Dialog {

    public CloudTipListener listener;

    public CloudTipDialog(@NonNull Activity context, CloudTipListener listener) {
        super(context, R.style.commonDialogStyle);
        this.listener = listener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cloud_tip);
        // Outside touches are ignored, but back still cancels it, and cancelling that way calls no
        // listener method.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        windowParams.gravity = Gravity.CENTER;
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(windowParams);

        findViewById(R.id.close).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancelClick();
            }
        });

        findViewById(R.id.tv_go_login).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onLoginClick();
            }
        });

        findViewById(R.id.tv_no_login).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancelClick();
            }
        });

    }

    /**
     * Callback for the two outcomes; a null listener is allowed and simply gets no calls.
     */
    public interface CloudTipListener {
        void onLoginClick();

        void onCancelClick();
    }
}
