/*
 * Shows a centered popup about cutouts: one text states the free count, and a second states the
 * remaining count and acts as the confirm button. Tapping the remaining text always closes the
 * popup. When remain is above zero it also calls the listener's confirm; otherwise it shows a
 * toast saying none are left. Size and gravity are applied in show.
 */
package com.lm.journal.an.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.lm.journal.an.R;

import app.util.DensityUtils;
import app.util.ToastUtils;

import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.ScaleConfig;

import razerdp.basepopup.BasePopupWindow;

public class CutoutInfoPopup extends BasePopupWindow {

    /**
     * freeNum and remain only fill the two texts. callback must be non-null because confirm() is
     * called without a check.
     */
    public CutoutInfoPopup(Activity context, int freeNum, int remain, CutoutConfirmListener callback) {
        super(context);
        View view = View.inflate(context, R.layout.popup_cutout_info, null);
        setContentView(view);

        view.findViewById(R.id.img_close).setOnClickListener(v -> dismiss());
        TextView text = (TextView) view.findViewById(R.id.text);
        text.setText(String.format(context.getString(R.string.cutout_desc), freeNum));
        TextView surplus = (TextView) view.findViewById(R.id.surplus_use);
        surplus.setText(String.format(context.getString(R.string.cutout_surplus), remain));
        surplus.setOnClickListener(v -> {
            // remain is fixed at construction. For example, a remain of 0 shows the toast and
            // closes without confirming, while a remain of 1 closes and then confirms.
            if (remain <= 0) {
                ToastUtils.showToast(R.string.cutout_surplus_no_more);
                dismiss();
                return;
            }
            // The popup is dismissed before confirm, so the callback runs with the popup already
            // closing.
            dismiss();
            callback.confirm();
        });
    }

    @Override
    public Animation onCreateShowAnimation() {
        Animation animation = AnimationHelper.asAnimation()
                .withScale(ScaleConfig.CENTER)
                .toShow();
        animation.setDuration(180);
        return animation;
    }

    public void show() {
        // The size is 230 by 240dp converted to pixels and is set again on each show.
        setWidth(DensityUtils.dp2px(230));
        setHeight(DensityUtils.dp2px(240));
        setPopupGravity(Gravity.CENTER);
        showPopupWindow();
    }
    /**
     * Called only after dismiss, and only when remain was greater than zero.
     */
    public interface CutoutConfirmListener {
        void confirm();
    }
}
