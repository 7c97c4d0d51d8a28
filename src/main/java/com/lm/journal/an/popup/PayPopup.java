/*
 * Bottom-anchored payment sheet for one GoodBean: it shows the price, lets the user switch between
 * two payment rows, and on the pay button passes the goods code to PayManager through payWx or
 * payAli. mIsWxPay is the only selection state. The two row listeners set it and repaint both rows
 * through paySelect, and the pay listener reads it when clicked. setData swaps the good and
 * rewrites the price without rebuilding the view.
 */
package com.lm.journal.an.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lm.journal.an.R;
import com.lm.journal.an.network.entity.bonus.GoodEntity;
import com.noober.background.drawable.DrawableCreator;

import ad.reward.PayManager;
import app.util.AnimationUtils2;
import app.util.DensityUtils;

import razerdp.basepopup.BasePopupWindow;

public class PayPopup extends BasePopupWindow {
    public final Activity mActivity;
    /**
     * Defaults to true, so the first paySelect call in init marks the wx row as chosen, which
     * matches what the pay button will do before any row is tapped.
     */
    public boolean mIsWxPay = true;
    public TextView mPrice;
    public GoodEntity.GoodBean mGoodBean;

    public PayPopup(@NonNull Activity activity, @NonNull GoodEntity.GoodBean entity) {
        super(activity);
        this.mGoodBean = entity;
        mActivity = activity;
        // init has to run after mGoodBean and mActivity are assigned, because initView inside it
        // formats the price from both.
        init();
    }

    private void init() {
        setContentView(R.layout.popup_pay);
        setPopupGravity(Gravity.BOTTOM);
        mPrice = findViewById(R.id.price);
        findViewById(R.id.close).setOnClickListener(v -> dismiss());

        // Runs after mPrice is looked up above, since initView writes into it.
        initView();

        View rlWxPay = findViewById(R.id.rl_wx_pay);
        View rlAliPay = findViewById(R.id.rl_ali_pay);
        View aliSelect = findViewById(R.id.ali_select);
        View wxSelect = findViewById(R.id.wx_select);

        findViewById(R.id.pay).setOnClickListener(v -> {
            // The field is public and assignable, so it is checked again when the button is
            // clicked; with no good the click does nothing.
            if (mGoodBean == null) {
                return;
            }

            if (mIsWxPay) {
                PayManager.getInstance().payWx(mGoodBean.goodsCode);
            } else {
                PayManager.getInstance().payAli(mGoodBean.goodsCode);
            }
        });

        // Paints the rows to match the initial mIsWxPay value before any click.
        paySelect(rlWxPay, rlAliPay, wxSelect, aliSelect);
        rlWxPay.setOnClickListener(v -> {
            mIsWxPay = true;
            paySelect(rlWxPay, rlAliPay, wxSelect, aliSelect);
        });

        rlAliPay.setOnClickListener(v -> {
            mIsWxPay = false;
            // Arguments are passed in swapped order so the ali row and its icon take the selected
            // look.
            paySelect(rlAliPay, rlWxPay, aliSelect, wxSelect);
        });
    }

    private void initView() {
        if (mGoodBean != null) {
            // getPrice() is inserted into the dollar string resource; with a null good the price
            // text keeps whatever the layout set.
            mPrice.setText(String.format(mActivity.getString(R.string.dollar), mGoodBean.getPrice()));
        }
    }

    /**
     * The first view gets a rounded fill with no stroke and its icon is shown; the second gets a
     * rounded fill with a 1dp stroke and its icon is hidden. Both drawables are built fresh on
     * each call, so each view gets its own instance.
     */
    private void paySelect(View select, View cancel, View selectIcon, View cancelIcon) {
        Drawable out = new DrawableCreator.Builder()
                .setCornersRadius(DensityUtils.dp2px(5.0F))
                .setSolidColor(Color.parseColor("#FAFFEE"))
                .build();

        Drawable in = new DrawableCreator.Builder()
                .setCornersRadius(DensityUtils.dp2px(5.0F))
                .setSolidColor(Color.parseColor("#D9E4B8"))
                .setStrokeColor(Color.parseColor("#C2D19B"))
                .setStrokeWidth(DensityUtils.dp2px(1.0F))
                .build();

        select.setBackground(out);
        cancel.setBackground(in);
        selectIcon.setVisibility(View.VISIBLE);
        cancelIcon.setVisibility(View.GONE);
    }

    @Override
    public Animation onCreateShowAnimation() {
        return AnimationUtils2.bottomShowAnimation();
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationUtils2.bottomDismissAnimation();
    }

    /**
     * Replaces the good the pay button will use and rewrites the price; the current payment choice
     * is kept.
     */
    public void setData(@NonNull GoodEntity.GoodBean entity) {
        mGoodBean = entity;
        initView();
    }
}
