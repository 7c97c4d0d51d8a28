/*
 * Shows a centred, 230dp-wide notice popup when a login fails. The close icon and the ok button
 * both only dismiss it. The popup scales in from its centre over 180 ms, and show() displays it.
 */
package com.lm.journal.an.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import com.lm.journal.an.R;

import app.util.DensityUtils;

import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.ScaleConfig;

import razerdp.basepopup.BasePopupWindow;

public class LoginFailPopup extends BasePopupWindow {

    public LoginFailPopup(Activity activity) {
        super(activity);
        View view = View.inflate(activity, R.layout.popup_login_fail, null);

        setContentView(view);
        setWidth(DensityUtils.dp2px(230.0F));
        setPopupGravity(Gravity.CENTER);

        // Listeners are attached to the inflated view, so neither button does anything beyond
        // closing the popup.
        view.findViewById(R.id.img_close).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.ok).setOnClickListener(v -> dismiss());
    }

    @Override
    public Animation onCreateShowAnimation() {
        // Built with the popup library's animation helper, with its duration set explicitly to 180
        // ms.
        Animation animation = AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toShow();
        animation.setDuration(180);
        return animation;
    }

    public void show() {
        showPopupWindow();
    }
}
