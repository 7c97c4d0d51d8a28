/*
 * Shows a two-option choice that cannot be dismissed by tapping outside or pressing back, so it
 * ends only through close or confirm. Confirm starts disabled and is enabled by tapping either
 * option image; each tap sets agreed and swaps the check icons on iv_check1 and iv_check2. Close
 * reports onCancel, while confirm passes agreed to onConfirm.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lm.journal.an.R;

/**
 * 保存选项对话框
 */
public class ChoiceDialog extends Dialog {

    public ChoiceCallback callback;
    /**
     * True when the first option is picked and false for the second; confirm stays disabled until
     * an option is tapped, so this starting value is not what decides the reported choice.
     */
    public boolean agreed = true;

    public ChoiceDialog(@NonNull Activity activity, ChoiceCallback callback) {
        super(activity, R.style.commonDialogStyle);
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_save);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        findViewById(R.id.close).setOnClickListener(view -> {
            callback.onCancel();
            dismiss();
        });
        TextView next = (TextView) findViewById(R.id.confirm);
        next.setEnabled(false);
        next.setOnClickListener(view -> {
            // Dismisses before reporting, so the callback runs with the dialog already closed.
            dismiss();
            callback.onConfirm(agreed);
        });

        ImageView publicImageView = (ImageView) findViewById(R.id.iv_check1);
        ImageView privateImageView = (ImageView) findViewById(R.id.iv_check2);

        findViewById(R.id.imageView).setOnClickListener(view -> {
            next.setEnabled(true);
            next.setBackgroundResource(R.mipmap.privacy_button_bg);
            agreed = true;
            publicImageView.setImageResource(R.mipmap.attr_check);
            privateImageView.setImageResource(R.mipmap.attr_uncheck);
        });
        findViewById(R.id.imageView2).setOnClickListener(view -> {
            next.setEnabled(true);
            next.setBackgroundResource(R.mipmap.privacy_button_bg);
            agreed = false;
            publicImageView.setImageResource(R.mipmap.attr_uncheck);
            privateImageView.setImageResource(R.mipmap.attr_check);
        });
    }

    public static interface ChoiceCallback {
        void onCancel();

        /**
         * Receives agreed: true if the first option was tapped last, false if the second was.
         */
        void onConfirm(boolean enableCloud);
    }
}
