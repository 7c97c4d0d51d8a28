/*
 * Shows a confirm dialog whose text and button labels callers can change, and runs a ClickCallback
 * when confirm is tapped. The view fields are assigned in onCreate, so the setters must be called
 * after show(); until then the fields are null.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lm.journal.an.R;

import app.listener.ClickCallback;

public class UploadConfirmDialog extends Dialog {

    public TextView contentText;
    public TextView cancelButton;
    public TextView confirmButton;
    public ClickCallback confirmListener;

    public UploadConfirmDialog(@NonNull Activity context, ClickCallback confirmListener) {
        super(context, R.style.commonDialogStyle);
        this.confirmListener = confirmListener;
    }

    public void setCancelTextRes(int cancelTextRes) {
        cancelButton.setText(cancelTextRes);
    }

    /**
     * Takes a View visibility constant such as View.GONE.
     */
    public void setCancelVisible(int visible) {
        cancelButton.setVisibility(visible);
    }

    public void setConfirmTextRes(int confirmTextRes) {
        confirmButton.setText(confirmTextRes);
    }

    public void setContentTextRes(int content) {
        contentText.setText(content);
    }



    /**
     * Accepts styled text, unlike the resource-id variant above.
     */
    public void setContentText(CharSequence content) {
        contentText.setText(content);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upload_confirm);
        // Outside touch and back both close it without calling the callback.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        windowParams.gravity = Gravity.CENTER;
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(windowParams);

        findViewById(R.id.close).setOnClickListener(v -> {
            dismiss();
        });
        confirmButton = findViewById(R.id.confirm);
        // Dismisses first and then calls the callback; close and cancel only dismiss.
        confirmButton.setOnClickListener(v -> {
            dismiss();
            confirmListener.onClick();
        });


        contentText = findViewById(R.id.content);

        cancelButton = findViewById(R.id.cancel);
        cancelButton.setOnClickListener(v -> {
            dismiss();
        });


    }


}
