package com.lm.journal.an.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import com.lm.journal.an.R;

import app.util.DensityUtils;

import n.d.d.c_2;
import n.d.d.h_2;

import razerdp.basepopup.BasePopupWindow;

/**
 * Centered 230dp notice. Both the close icon and the ok button only dismiss it.
 */
public class LoginFailPopup extends BasePopupWindow {

    public LoginFailPopup(Activity activity) {
        super(activity);
        View view = View.inflate(activity, R.layout.popup_login_fail, null);

        setContentView(view);
        setWidth(DensityUtils.dpToPx(230.0F));
        setPopupGravity(Gravity.CENTER);

        view.findViewById(R.id.img_close).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.ok).setOnClickListener(v -> dismiss());
    }

    @Override
    public Animation onCreateShowAnimation() {
        Animation animation = c_2.a().d(h_2.x).h();
        // The show animation is forced to 180 ms. No dismiss animation is overridden, so closing
        // uses the base class behaviour.
        animation.setDuration(180);
        return animation;
    }

    public void show() {
        showPopupWindow();
    }
}
