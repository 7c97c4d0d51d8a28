/*
 * Shows a two-button confirmation dialog tied to an Activity. onCreate inflates the layout and
 * caches the message and button views, and the text setters write into those cached views. Because
 * the views are only looked up in onCreate, the setters do nothing until the dialog has been
 * created, so call them after show(). The cancel button closes the dialog and then notifies the
 * cancel listener. The confirm button only notifies the confirm listener and leaves closing the
 * dialog to that listener.
 */
package com.huantansheng.easyphotos.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.huantansheng.easyphotos.R;

public class HintDialog extends Dialog {

    private TextView mContentTV;
    private TextView mCancelTV;
    private TextView mConfirmTV;

    private CancelListener mCancelListener;
    /**
     * Kept so that setContent(int) can resolve a string resource through the Activity.
     */
    private Activity mActivity;
    private ConfirmListener mConfirmListener;

    public HintDialog(Activity context) {
        this(context, R.style.DialogStyle);
    }

    public HintDialog(Activity context, int themeResId) {
        super(context, themeResId);
        mActivity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_journal_exit);
        mContentTV = findViewById(R.id.tv_title);
        mCancelTV = findViewById(R.id.tv_cancel);
        mConfirmTV = findViewById(R.id.tv_confirm);

        // Dismisses before the callback, so the listener runs with the dialog already closed; the
        // callback does not fire when the dialog is closed any other way.
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                if (mCancelListener != null) {
                    mCancelListener.onDismiss();
                }
            }
        });

        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfirmListener != null) {
                    mConfirmListener.onConfirm();
                }
            }
        });
    }

    public void setContent(String str) {
        if (mContentTV != null) {
            mContentTV.setText(str);
        }
    }

    public void setContent(int str) {
        if (mContentTV != null) {
            mContentTV.setText(mActivity.getString(str));
        }
    }

    public void setCancelText(int res) {
        if (mCancelTV != null) {
            mCancelTV.setText(res);
        }
    }

    public void setConfirmText(int res) {
        if (mConfirmTV != null) {
            mConfirmTV.setText(res);
        }
    }

    public void setCancelListener(CancelListener cancelListener) {
        mCancelListener = cancelListener;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        mConfirmListener = confirmListener;
    }


    public interface CancelListener {
        void onDismiss();
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
