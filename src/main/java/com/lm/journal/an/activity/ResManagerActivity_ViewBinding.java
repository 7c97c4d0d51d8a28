/*
 * Butter Knife binding for ResManagerActivity. It looks up the title bar, title texts, indicator
 * and pager by id and stores them in the activity, then attaches debounced listeners to the back
 * button and the title-right text. Both listeners forward to the activity's onClick. unbind nulls
 * the fields and detaches the listeners; it can run only once.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.shizhefei.view.indicator.ScrollIndicatorView;

public class ResManagerActivity_ViewBinding implements Unbinder {
    public ResManagerActivity target;

    /**
     * Held only so unbind can detach the back button's listener.
     */
    public View viewBack;

    public View viewTitleRight;

    @UiThread
    public ResManagerActivity_ViewBinding(ResManagerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ResManagerActivity_ViewBinding(final ResManagerActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
        target.mTitleNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleNameTV'", TextView.class);
        // The title-right text is both a field and a click target, so it is found once and then
        // cast to TextView.
        view = Utils.findRequiredView(source, R.id.tv_title_right, "field 'mTitleRightTV' and method 'onClick'");
        target.mTitleRightTV = Utils.castView(view, R.id.tv_title_right, "field 'mTitleRightTV'", TextView.class);
        viewTitleRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mIndicatorView = Utils.findRequiredViewAsType(source, R.id.indicatorView, "field 'mIndicatorView'", ScrollIndicatorView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        // The back button is bound for clicks only, since the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ResManagerActivity target = this.target;
        // The target being null is the marker that unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBarView = null;
        target.mTitleNameTV = null;
        target.mTitleRightTV = null;
        target.mIndicatorView = null;
        target.mViewPager = null;

        // The listeners are cleared after the fields; both views are kept in this binding, so the
        // order has no effect on them.
        viewTitleRight.setOnClickListener(null);
        viewTitleRight = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
