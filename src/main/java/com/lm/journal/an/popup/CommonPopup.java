/*
 * Provides a reusable centered dialog, 280dp wide with an overlay mask, that has a content text
 * and cancel and confirm buttons. The constructor inflates dialog_common and wires both buttons.
 * Callers then adjust the texts, colors and listeners through the setters before calling show.
 * Each button dismisses the popup first and then calls its optional listener, and setSingleButton
 * hides the cancel side.
 */
package com.lm.journal.an.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lm.journal.an.R;

import app.util.AnimationUtils2;
import app.util.DensityUtils;

import razerdp.basepopup.BasePopupWindow;

public class CommonPopup extends BasePopupWindow {
    public Activity mActivity;
    public TextView mContentTV;
    public TextView mCancelTV;
    public TextView mConfirmTV;
    public View mLineV;
    /**
     * Both listeners are optional; while they are null, a button only dismisses the popup.
     */
    public ConfirmListener mConfirmListener;
    public CancelListener mCancelListener;

    public CommonPopup(@NonNull Activity activity) {
        super(activity);
        mActivity = activity;
        init();
    }

    private void init() {
        View view = View.inflate(mActivity, R.layout.dialog_common, null);
        setContentView(view);
        setPopupGravity(Gravity.CENTER);
        setWidth(DensityUtils.dp2px(280f));
        setOverlayMask(true);
        // tv_title holds the message body, and both setContent overloads write into it.
        mContentTV = (TextView) findViewById(R.id.tv_title);
        mCancelTV = findViewById(R.id.tv_cancel);
        mConfirmTV = findViewById(R.id.tv_confirm);
        mLineV = findViewById(R.id.v_line);
        // onDismiss is called only from this button, never when the popup closes in any other way.
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
            if (mCancelListener != null)
                mCancelListener.onDismiss();
        });
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            if (mConfirmListener != null)
                mConfirmListener.onConfirm();
        });
    }

    @Override
    public Animation onCreateShowAnimation() {
        return AnimationUtils2.centerShowAnimation();
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationUtils2.centerDismissAnimation();
    }

    public void setCancelListener(CancelListener cancelListener) {
        mCancelListener = cancelListener;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        mConfirmListener = confirmListener;
    }

    public void setContent(String content) {
        if (mContentTV != null) {
            mContentTV.setText(content);
        }
    }

    /**
     * content is a string resource id that is resolved through the activity.
     */
    public void setContent(int content) {
        if (mContentTV != null) {
            mContentTV.setText(mActivity.getString(content));
        }
    }

    /**
     * setText(int) treats content as a string resource id, not as a number to display.
     */
    public void setCancelText(int content) {
        if (mCancelTV != null) {
            mCancelTV.setText(content);
        }
    }

    /**
     * color is a color resource id that ContextCompat resolves against the activity, not an ARGB
     * value.
     */
    public void setCancelTextColor(int color) {
        if (mCancelTV != null) {
            mCancelTV.setTextColor(ContextCompat.getColor(mActivity, color));
        }
    }

    public void setConfirmText(int content) {
        if (mConfirmTV != null) {
            mConfirmTV.setText(content);
        }
    }

    public void setConfirmTextColor(int color) {
        if (mConfirmTV != null) {
            mConfirmTV.setTextColor(ContextCompat.getColor(mActivity, color));
        }
    }
    /**
     * Hides the divider and the cancel button so that only confirm remains.
     */
    public void setSingleButton() {
        mLineV.setVisibility(View.GONE);
        mCancelTV.setVisibility(View.GONE);
    }
    public void show() {
        showPopupWindow();
    }

    public interface CancelListener {
        void onDismiss();
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
