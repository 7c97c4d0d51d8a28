/*
 * Shows a centred promotional popup whose image comes from a JumpDTO. Tapping the image dismisses
 * it and opens the VIP screen, while the close button only dismisses it. The constructor builds
 * the content view once, the two animation overrides supply centre show and dismiss effects, and
 * show() displays it.
 */
package com.lm.journal.an.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.VipActivity;
import com.lm.journal.an.network.entity.JumpDTO;

import app.util.AnimationUtils2;
import app.util.ImageLoader;
import app.util.DensityUtils;

import razerdp.basepopup.BasePopupWindow;

public class HomeVipPopup extends BasePopupWindow {

    public HomeVipPopup(Context context, @NonNull JumpDTO jumpDTO) {
        super(context);
        init(context, jumpDTO);
    }

    private void init(Context context, @NonNull JumpDTO jumpDTO) {
        View view = View.inflate(context, R.layout.popup_home_vip, null);
        view.findViewById(R.id.close).setOnClickListener(v -> dismiss());
        ImageView go = view.findViewById(R.id.go);
        ImageLoader.loadImageWithCache(context, jumpDTO.img, go);
        // Touching outside does not close it, so only the close button or the image can.
        setOutSideDismiss(false);
        go.setOnClickListener(v -> {
            dismiss();
            VipActivity.start(context);
        });
        setContentView(view);
        // The 250dp width is converted to pixels, so the popup keeps the same physical size on
        // every screen density.
        setWidth(DensityUtils.dp2px(250.0F));
        setPopupGravity(Gravity.CENTER);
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
}
