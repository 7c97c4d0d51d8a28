/*
 * Binds DiaryPaintFragment's tab strip, up control and pager from a root view. Clicks on the up
 * control go to onClickView through a debouncing listener. upView is kept so unbind can detach
 * that listener. unbind nulls the fragment's fields and clears target, and it throws if called
 * again.
 */
package com.lm.journal.an.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.shizhefei.view.indicator.ScrollIndicatorView;

public class DiaryPaintFragment_ViewBinding implements Unbinder {
    public DiaryPaintFragment target;

    public View upView;

    @UiThread
    public DiaryPaintFragment_ViewBinding(final DiaryPaintFragment target, View source) {
        this.target = target;

        View view;
        // Required lookups fail with the quoted description if the id is missing or the view is
        // not the expected type.
        target.mScrollIndicatorView = Utils.findRequiredViewAsType(source, R.id.scrollIndicatorView, "field 'mScrollIndicatorView'", ScrollIndicatorView.class);
        view = Utils.findRequiredView(source, R.id.ll_up, "field 'mUpLL' and method 'onClickView'");
        target.mUpLL = Utils.castView(view, R.id.ll_up, "field 'mUpLL'", LinearLayout.class);
        upView = view;
        // Rapid repeat clicks are ignored; each accepted click passes the clicked view to
        // onClickView, which matches it by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        DiaryPaintFragment target = this.target;
        // A null target means the bindings were already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mScrollIndicatorView = null;
        target.mUpLL = null;
        target.mViewPager = null;

        // Removing the listener stops the up view from calling into a fragment whose fields are
        // now null.
        upView.setOnClickListener(null);
        upView = null;
    }
}
