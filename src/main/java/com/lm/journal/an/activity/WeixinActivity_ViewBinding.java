/*
 * Connects WeixinActivity's title bar and title text fields to views in the layout and routes
 * clicks on the back row to onClickView. unbind reverses all of it. The one-argument constructor
 * searches the window's decor view.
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

public class WeixinActivity_ViewBinding implements Unbinder {

    public WeixinActivity target;
    public View backView;

    @UiThread
    public WeixinActivity_ViewBinding(WeixinActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WeixinActivity_ViewBinding(final WeixinActivity target, View source) {
        this.target = target;

        // Butter Knife's findRequired* helpers throw if the id is absent, so a layout without
        // these views fails at bind time rather than later.
        target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitle'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClickView'");
        // Kept so unbind can detach the listener it sets here.
        backView = view;
        // The debouncing listener drops a click that arrives immediately after another was
        // handled, so a double tap finishes only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);

            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WeixinActivity target = this.target;
        // target is cleared below, so a second unbind fails here instead of touching released
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBarView = null;
        target.mTitle = null;

        // Detaches the listener so the view stops holding the activity through its click callback.
        backView.setOnClickListener(null);
        backView = null;

    }
}
