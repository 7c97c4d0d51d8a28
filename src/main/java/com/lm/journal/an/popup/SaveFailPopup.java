/*
 * Centered 300dp dialog with three actions: one row opens VipActivity, the other opens
 * CloudActivity, and the save button calls the caller's SaveFailListener. Only the close button
 * dismisses it, so the popup stays open while the other actions run. show is the only entry point
 * and simply calls showPopupWindow.
 */
package com.lm.journal.an.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.CloudActivity;
import com.lm.journal.an.activity.VipActivity;

import app.util.AnimationUtils2;
import app.util.DensityUtils;
import app.util.KeyboardWatcher;

import razerdp.basepopup.BasePopupWindow;

public class SaveFailPopup extends BasePopupWindow {
    public SaveFailPopup(Activity activity, SaveFailListener listener) {
        super(activity);
        init(activity, listener);
    }

    private void init(Activity activity, SaveFailListener listener) {
        View content = View.inflate(activity, R.layout.popup_space_not_enough, null);
        setContentView(content);
        setWidth(DensityUtils.dp2px(300.0F));
        setPopupGravity(Gravity.CENTER);
        content.findViewById(R.id.close).setOnClickListener(v -> dismiss());
        findViewById(R.id.rl_fun1).setOnClickListener(v -> VipActivity.start(activity));
        findViewById(R.id.rl_fun2).setOnClickListener(v -> CloudActivity.start(activity));
        // listener is called without a null check, so callers must pass one.
        findViewById(R.id.tv_save).setOnClickListener(v -> listener.onSave());

        // The soft keyboard is hidden when the popup is constructed, not when show is called.
        KeyboardWatcher.hideKeyboard(activity);
    }

    @Override
    public Animation onCreateShowAnimation() {
        return AnimationUtils2.centerShowAnimation();
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationUtils2.centerDismissAnimation();
    }

    public void show() {
        showPopupWindow();
    }

    public interface SaveFailListener {
        void onSave();
    }
}
