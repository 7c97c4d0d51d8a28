/*
 * Shows a small centered notice built from popup_cut_person_pic_fail; its close image dismisses
 * it.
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

public class CutPersonFailPopup extends BasePopupWindow {

    public CutPersonFailPopup(Activity context) {
        super(context);
        View view = View.inflate(context, R.layout.popup_cut_person_pic_fail, null);
        setContentView(view);

        view.findViewById(R.id.img_close).setOnClickListener(v -> dismiss());
    }

    @Override
    public Animation onCreateShowAnimation() {
        Animation animation = AnimationHelper.asAnimation()
                .withScale(ScaleConfig.CENTER)
                .toShow();
        // Scales in from the center over 180 ms; the dismiss animation is not overridden here.
        animation.setDuration(180);
        return animation;
    }

    public void show() {
        // The size (230 by 200dp in pixels) and the gravity are applied on every show call, not in
        // the constructor.
        setWidth(DensityUtils.dp2px(230));
        setHeight(DensityUtils.dp2px(200));
        setPopupGravity(Gravity.CENTER);
        showPopupWindow();
    }
}
