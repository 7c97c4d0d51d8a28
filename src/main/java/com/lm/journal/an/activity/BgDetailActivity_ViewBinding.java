/*
 * Connects BgDetailActivity's annotated fields and its onClickView handler to the views of its
 * layout, and undoes that in unbind. The constructor looks each view up under the given root and
 * stores it in the activity. It gives the two arrows and the back button each a debouncing
 * listener that forwards to onClickView. The views carrying listeners are also kept here so unbind
 * can remove them.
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

public class BgDetailActivity_ViewBinding implements Unbinder {
    public BgDetailActivity target;

    public View viewBack;

    public View viewArrowLeft;

    public View viewArrowRight;

    @UiThread
    public BgDetailActivity_ViewBinding(BgDetailActivity target) {
        // With only the activity given, its window's decor view is the root searched for every
        // view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BgDetailActivity_ViewBinding(final BgDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from the layout; the quoted text names the
        // field in that error.
        target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
        target.mTitleNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleNameTV'", TextView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.ll_arrow_left, "field 'mArrowLeft' and method 'onClickView'");
        target.mArrowLeft = view;
        viewArrowLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_arrow_right, "field 'mArrowRight' and method 'onClickView'");
        target.mArrowRight = view;
        viewArrowRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // The back button has no field in the activity, so it is held only in viewBack.
        view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClickView'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BgDetailActivity target = this.target;
        // A second unbind fails here, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBarView = null;
        target.mTitleNameTV = null;
        target.mViewPager = null;
        target.mArrowLeft = null;
        target.mArrowRight = null;

        // Listeners are removed so the views no longer hold a reference back to the activity.
        viewArrowLeft.setOnClickListener(null);
        viewArrowLeft = null;
        viewArrowRight.setOnClickListener(null);
        viewArrowRight = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
