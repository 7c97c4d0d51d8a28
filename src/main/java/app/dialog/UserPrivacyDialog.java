/*
 * Shows the user-privacy layout as a centered, full-width dialog that closes on back or an outside
 * touch. Both the close and confirm buttons only dismiss it, so it returns no result and calls no
 * callback.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.lm.journal.an.R;

public class UserPrivacyDialog extends Dialog {
    public UserPrivacyDialog(@NonNull Activity context) {
        super(context, R.style.commonDialogStyle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_privacy);
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        // The attributes are read, changed and written back, since the width and gravity only take
        // effect through setAttributes.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        // 关闭按钮
        findViewById(R.id.close).setOnClickListener(v->{
            dismiss();
        });

        // 确认按钮
        findViewById(R.id.confirm).setOnClickListener(v->{
            dismiss();
        });
    }
}
