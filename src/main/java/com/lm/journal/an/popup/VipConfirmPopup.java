package com.lm.journal.an.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.VipActivity;

import app.util.AnimationUtils2;
import app.util.DensityUtils;

import razerdp.basepopup.BasePopupWindow;

/**
 * Centered "open VIP to use" prompt on the common confirm layout. Confirm opens VipActivity,
 * cancel only dismisses. show() returns the popup so the text can be set right after.
 */
public class VipConfirmPopup extends BasePopupWindow {
    public Context mContext;
    public TextView mContentTV;

    public VipConfirmPopup(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        View view = View.inflate(mContext, R.layout.dialog_common, null);
        setContentView(view);
        setPopupGravity(Gravity.CENTER);
        setWidth(DensityUtils.dp2px(280f));
        setOverlayMask(true);
        mContentTV = findViewById(R.id.tv_title);
        mContentTV.setText(R.string.open_vip_can_use);
        TextView confirmTV = findViewById(R.id.tv_confirm);
        confirmTV.setText(R.string.open_vip);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        // Dismiss before starting VipActivity so the popup is already closing when the new screen
        // opens.
        confirmTV.setOnClickListener(v -> {
            dismiss();
            VipActivity.start(mContext);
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

    public VipConfirmPopup setContentText(String content) {
        mContentTV.setText(content);
        return this;
    }

    public VipConfirmPopup show() {
        showPopupWindow();
        return this;
    }
}
