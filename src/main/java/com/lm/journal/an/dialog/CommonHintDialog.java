/*
 * A two-button prompt dialog whose views exist only after onCreate, which runs on the first
 * show(). onCreate inflates the layout, keeps the message, cancel, confirm and divider views, and
 * wires both buttons to dismiss the dialog and then call their optional listener. The text and
 * color setters check for null views, so calls made before show() do nothing. Listeners are read
 * when a button is clicked, so they can be set before or after show().
 */
package com.lm.journal.an.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lm.journal.an.R;

public class CommonHintDialog extends Dialog {
    /**
     * Used for string and color lookups in setContent(int) and setCancelTextColor.
     */
    private Activity mActivity;
    private TextView mContentTV,mCancelTV,mConfirmTV;
    private View mLineV;

    private CancelListener mCancelListener;
    private ConfirmListener mConfirmListener;

    public CommonHintDialog(Activity a){
        this(a, R.style.commonDialogStyle);
    }

    public CommonHintDialog(Activity a, int themeResId) {
        super(a, themeResId);
        mActivity = a;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);

        mContentTV = findViewById(R.id.tv_title);
        mCancelTV = findViewById(R.id.tv_cancel);
        mConfirmTV = findViewById(R.id.tv_confirm);
        mLineV = findViewById(R.id.v_line);

        // Dismisses before notifying, so the listener runs with the dialog already closing. With
        // no listener set, the click only closes the dialog.
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if(mCancelListener != null){
                    mCancelListener.onDismiss();
                }
            }
        });

        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if(mConfirmListener != null){
                    mConfirmListener.onConfirm();
                }
            }
        });
    }

    /**
     * Hides the divider and cancel button so only confirm remains. It uses the views found in
     * onCreate, so call it after show().
     */
    public void setSingleButton(){
        mLineV.setVisibility(View.GONE);
        mCancelTV.setVisibility(View.GONE);
    }

    /**
     * Before onCreate runs, mContentTV is null and the text is dropped, not stored for later.
     */
    public void setContent(String content){
        if(mContentTV != null){
            mContentTV.setText(content);
        }
    }

    public void setContent(int id){
        if(mContentTV != null){
            mContentTV.setText(mActivity.getString(id));
        }
    }

    public void setCancelText(int id){
        if(mCancelTV != null){
            mCancelTV.setText(id);
        }
    }

    public void setConfirmText(int id){
        if(mConfirmTV != null){
            mConfirmTV.setText(id);
        }
    }

    /**
     * colorId is a color resource id, which ContextCompat turns into a color value for the current
     * theme.
     */
    public void setCancelTextColor(int colorId){
        if(mCancelTV != null){
            mCancelTV.setTextColor(ContextCompat.getColor(mActivity,colorId));
        }
    }

    public void setCancelListener(CancelListener listener){
        mCancelListener = listener;
    }

    public void setConfirmListener(ConfirmListener listener){
        mConfirmListener = listener;
    }

    /**
     * The cancel button calls onDismiss.
     */
    public interface CancelListener{
        void onDismiss();
    }

    public interface ConfirmListener{
        void onConfirm();
    }
}
