/*
 * Shows a centred, full-width notice from the dialog_cloud_close layout; the close and confirm
 * buttons both just dismiss it, and touching outside or pressing back also closes it.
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

public class CloudCloseDialog extends Dialog {

    public CloudCloseDialog(@NonNull Activity context) {
        super(context, R.style.commonDialogStyle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cloud_close);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // The window attributes are changed after setContentView and written back with
        // setAttributes, so the centre gravity and match-parent width take effect.
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        windowParams.gravity = Gravity.CENTER;
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(windowParams);

        findViewById(R.id.close).setOnClickListener(v -> {
            dismiss();
        });

        findViewById(R.id.confirm).setOnClickListener(v -> {
            dismiss();
        });


    }


}
