/*
 * Shows a bottom menu with info, transfer and cancel entries, animated in and out from the bottom.
 * Info and transfer forward to the ItemClickListener given at construction, and cancel only
 * dismisses. The two forwarding handlers differ in order: info dismisses before calling
 * onInfoClick, while transfer calls onTransferClick first and dismisses afterwards, so the
 * transfer callback runs while the menu is still showing.
 */
package com.lm.journal.an.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lm.journal.an.R;

import app.util.AnimationUtils2;

import razerdp.basepopup.BasePopupWindow;

/**
 * 日记-更多菜单
 *
 */
public class DiaryDetailMorePopup extends BasePopupWindow {

    /**
     * Set once, in the constructor; while it is null, info and transfer only close the menu.
     */
    public ItemClickListener mOnClickItemListener;

    public DiaryDetailMorePopup(Activity context, ItemClickListener onClickItemListener) {
        super(context);
        mOnClickItemListener = onClickItemListener;
        initPopupWindow(context);
    }

    private void initPopupWindow(Activity context) {
        View contentView = View.inflate(context, R.layout.popup_diary_detail_more, null);
        setContentView(contentView);
        // Anchored to the bottom to match the bottom show and dismiss animations below.
        setPopupGravity(Gravity.BOTTOM);
        initUI(contentView);
    }

    private void initUI(View contentView) {
        LinearLayout llInfo = (LinearLayout) contentView.findViewById(R.id.ll_info);
        LinearLayout llTransfer = (LinearLayout) contentView.findViewById(R.id.ll_transfer);
        TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        llInfo.setOnClickListener(v -> {
            dismiss();
            if (mOnClickItemListener != null) {
                mOnClickItemListener.onInfoClick();
            }
        });
        llTransfer.setOnClickListener(v -> {
            if (null != mOnClickItemListener) {
                mOnClickItemListener.onTransferClick();
            }
            dismiss();
        });
        tvCancel.setOnClickListener(v -> {
            dismiss();
        });
    }

    @Override
    public Animation onCreateShowAnimation() {
        return AnimationUtils2.bottomShowAnimation();
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationUtils2.bottomDismissAnimation();
    }

    public interface ItemClickListener {
        void onInfoClick();
        void onTransferClick();
    }

    /**
     * All views and listeners are wired in the constructor, so the menu can be shown straight
     * after it is created.
     */
    public void show() {
        showPopupWindow();
    }
}
