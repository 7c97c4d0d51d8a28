/*
 * Binds DiaryTemplateFragment's indicator, up bar, pager and search icon by id, and routes clicks
 * on the up bar and search icon to its onClickView. The two clickable views are kept in fields so
 * that unbind can detach their listeners before dropping the references. unbind can run once; it
 * nulls the fragment's bound fields and removes the listeners, so the views stop calling back into
 * the fragment.
 */
package com.lm.journal.an.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.shizhefei.view.indicator.ScrollIndicatorView;

public class DiaryTemplateFragment_ViewBinding implements Unbinder {
    public DiaryTemplateFragment target;

    public View ivSearchView;

    public View llUpView;

    @UiThread
    public DiaryTemplateFragment_ViewBinding(final DiaryTemplateFragment target, View source) {
        this.target = target;

        View view;
        target.mScrollIndicatorView = Utils.findRequiredViewAsType(source, R.id.scrollIndicatorView, "field 'mScrollIndicatorView'", ScrollIndicatorView.class);
        // Looked up as a plain view first, so the same instance can be cast into the field and
        // also given the click listener.
        view = Utils.findRequiredView(source, R.id.ll_up, "field 'mUpLL' and method 'onClickView'");
        target.mUpLL = Utils.castView(view, R.id.ll_up, "field 'mUpLL'", LinearLayout.class);
        llUpView = view;
        // The debouncing listener ignores further clicks until the current one is handled. It
        // passes the view on so that onClickView can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.iv_search, "field 'mSearch' and method 'onClickView'");
        target.mSearch = Utils.castView(view, R.id.iv_search, "field 'mSearch'", ImageView.class);
        ivSearchView = view;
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
        DiaryTemplateFragment target = this.target;
        // target is cleared before the fields, so a repeated unbind throws here instead of
        // touching the views twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mScrollIndicatorView = null;
        target.mUpLL = null;
        target.mViewPager = null;
        target.mSearch = null;

        llUpView.setOnClickListener(null);
        llUpView = null;
        ivSearchView.setOnClickListener(null);
        ivSearchView = null;
    }
}
