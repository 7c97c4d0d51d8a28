/*
 * Bottom-anchored confirmation sheet for logging out: cancel only dismisses, while confirm runs
 * the caller's listener and then dismisses. The listener is stored before init() wires the
 * buttons, because the confirm handler reads it when tapped.
 */
package com.lm.journal.an.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

import com.lm.journal.an.R;

import app.util.AnimationUtils2;

import razerdp.basepopup.BasePopupWindow;

public class LogoutPopup extends BasePopupWindow {
    /**
     * Caller-supplied action for the confirm button. It is invoked with a null View, so
     * implementations must not rely on their argument.
     */
    public View.OnClickListener listener;

    public LogoutPopup(@NonNull Context context, View.OnClickListener listener) {
        super(context);
        this.listener = listener;
        init();
    }

    public void init() {
        setContentView(R.layout.dialog_logout);
        setPopupGravity(Gravity.BOTTOM);
        findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.confirm).setOnClickListener(v -> {
            listener.onClick(null);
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

    public void show() {
        showPopupWindow();
    }
}
