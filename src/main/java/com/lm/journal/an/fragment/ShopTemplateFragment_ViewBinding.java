/*
 * Connects ShopTemplateFragment to its layout. The constructor looks up the scroll indicator and
 * view pager by id and assigns them to the fragment, and unbind clears them.
 */
package com.lm.journal.an.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.shizhefei.view.indicator.ScrollIndicatorView;

public class ShopTemplateFragment_ViewBinding implements Unbinder {
    public ShopTemplateFragment target;

    @UiThread
    public ShopTemplateFragment_ViewBinding(ShopTemplateFragment target, View source) {
        this.target = target;

        // Each lookup fails with an exception when the id is missing or the view has a different
        // type.
        target.mScrollIndicatorView = Utils.findRequiredViewAsType(source, R.id.scrollIndicatorView, "field 'mScrollIndicatorView'", ScrollIndicatorView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopTemplateFragment target = this.target;
        // A second unbind call finds no target and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mScrollIndicatorView = null;
        target.mViewPager = null;
    }
}
