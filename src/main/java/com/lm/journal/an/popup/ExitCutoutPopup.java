/*
 * Shows a centered 230×150 dp exit-confirm popup with a scale-in animation. The close and edit
 * buttons dismiss it, while the yes button only calls ConfirmListener.
 */
package com.lm.journal.an.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import com.lm.journal.an.R;

import app.util.DensityUtils;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.ScaleConfig;

public class ExitCutoutPopup extends BasePopupWindow {
    public Activity activity;
    public ConfirmListener iConfirm;

    public ExitCutoutPopup(Activity context, ConfirmListener iConfirm) {
        super(context);
        this.iConfirm = iConfirm;
        init(context);
    }

    private void init(Activity context) {
        View view = context.getLayoutInflater().inflate(R.layout.popup_exit_cutout, null);
        setContentView(view);
        setWidth(DensityUtils.dp2px(230));
        setHeight(DensityUtils.dp2px(150));
        setPopupGravity(Gravity.CENTER);

        view.findViewById(R.id.close).setOnClickListener(view1 -> dismiss());
        // The popup does not dismiss itself here, so the listener decides what happens next.
        view.findViewById(R.id.yes).setOnClickListener(view12 -> iConfirm.onConfirm());
        view.findViewById(R.id.edit).setOnClickListener(view13 -> dismiss());
    }

    @Override
    public Animation onCreateShowAnimation() {
        // Scales in from the centre over 180 ms; dismissal uses BasePopupWindow's default.
        Animation animation = AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toShow();
        animation.setDuration(180);
        return animation;
    }

    public void show() {
        showPopupWindow();
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
