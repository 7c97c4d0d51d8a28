/*
 * Binds BonusActivity's title bar, title, banner and pay button, and routes back-button clicks
 * through a debouncing listener to OnClickView; unbind reverses it.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.to.aboomy.pager2banner.Banner;

public class BonusActivity_ViewBinding implements Unbinder {
    public BonusActivity target;

    public View viewBack;

    @UiThread
    public BonusActivity_ViewBinding(BonusActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BonusActivity_ViewBinding(final BonusActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitle'", TextView.class);
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
        // The pay button is only looked up here; the activity sets its click listener itself in
        // initView.
        target.mPay = Utils.findRequiredViewAsType(source, R.id.pay, "field 'mPay'", TextView.class);
        // rl_back has no field in the activity, so only viewBack keeps it for removing the
        // listener later.
        view = Utils.findRequiredView(source, R.id.rl_back, "method 'OnClickView'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickView(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BonusActivity target = this.target;
        // Throws on a second call because target is cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBarView = null;
        target.mTitle = null;
        target.mBanner = null;
        target.mPay = null;

        // Removing the listener drops its reference back to the activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
