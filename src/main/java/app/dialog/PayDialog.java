/*
 * Builds and at once shows a full-screen payment chooser with two methods, and reports the
 * selected one through PayListener when pay is tapped. The two row taps set selectedPayType, and
 * updatePayIcons redraws both radio icons from it. Close dismisses the dialog; show() and
 * setDismissible act later on the same dialog.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lm.journal.an.R;

/**
 * 支付弹窗
 */
public class PayDialog {
    public Dialog dialog;
    /**
     * 3 is the value for no selection and clears both icons in updatePayIcons; the constructor
     * replaces it with WE_XIN before showing.
     */
    public int selectedPayType = 3;
    public final static int PAY_ALIPAY = 0x01;
    public int payType = PAY_ALIPAY;
    private static final int ALI_PAY = 0x01;
    private static final int WE_XIN = 0x02;
    public PayListener payListener;


    public PayDialog(
            Activity activity,
            int payType,
            String text,
            PayListener payListener) {
        this.payType = payType;
        this.payListener = payListener;
        dialog = new Dialog(activity, R.style.Dialog_FullScreen);
        // requestFeature has to run before setContentView below, as the framework requires for
        // window features.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.getWindow()
                .setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        View view = View.inflate(activity, R.layout.dialog_vip_pay, null);
        TextView tvFontName = view.findViewById(R.id.tv_font_name);
        ImageView ivSelectAliPay = view.findViewById(R.id.iv_select_alipay);
        ImageView ivSelectWeiXin = view.findViewById(R.id.iv_select_wei_xin);
        LinearLayout llAliPay = view.findViewById(R.id.ll_alipay);
        LinearLayout llWeIXIn = view.findViewById(R.id.ll_wei_xin);


        llAliPay.setVisibility(View.VISIBLE);
        llWeIXIn.setVisibility(View.VISIBLE);
        selectedPayType = WE_XIN;

        tvFontName.setText(text);
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismissDialog());


            // The starting selection is drawn before any tap, so the WE_XIN row shows as selected
            // when the dialog opens.
            selectedPayType = WE_XIN;
            updatePayIcons(ivSelectAliPay, ivSelectWeiXin);

        llAliPay.setOnClickListener(v -> {
            selectedPayType = ALI_PAY;
            updatePayIcons(ivSelectAliPay, ivSelectWeiXin);
        });
        llWeIXIn.setOnClickListener(v -> {
            selectedPayType = WE_XIN;
            updatePayIcons(ivSelectAliPay, ivSelectWeiXin);
        });

        // Passes the ALI_PAY or WE_XIN code to the listener and leaves the dialog open;
        // dismissDialog closes it.
        view.findViewById(R.id.tv_pay).setOnClickListener(v -> {
            if (this.payListener != null && selectedPayType != 0) {
                this.payListener.onPay(selectedPayType);
            }
        });
        dialog.setContentView(view);

        dialog.show();
    }

    /**
     * Marks exactly one icon as selected for ALI_PAY or WE_XIN, none for 3, and leaves both icons
     * unchanged for any other value.
     */
    private void updatePayIcons(ImageView ivSelectAliPay, ImageView ivSelectWeiXin) {
        switch (selectedPayType) {
            case ALI_PAY:
                ivSelectWeiXin.setImageResource(R.mipmap.pay_circle);
                ivSelectAliPay.setImageResource(R.mipmap.pay_circle_selected);
                break;
            case WE_XIN:
                ivSelectWeiXin.setImageResource(R.mipmap.pay_circle_selected);
                ivSelectAliPay.setImageResource(R.mipmap.pay_circle);
                break;
            case 3:
                ivSelectWeiXin.setImageResource(R.mipmap.pay_circle);
                ivSelectAliPay.setImageResource(R.mipmap.pay_circle);
                break;
        }
    }


    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    /**
     * Controls outside touch and back together.
     */
    public void setDismissible(boolean dismissible) {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(dismissible);
            dialog.setCancelable(dismissible);
        }
    }


    /**
     * Only re-shows a hidden dialog; the constructor has already shown it once.
     */
    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public interface PayListener {
        void onPay(int payType);
    }


}
