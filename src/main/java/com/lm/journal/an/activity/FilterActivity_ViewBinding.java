/*
 * Connects FilterActivity to its layout. The constructors find the background image, the preview
 * image and the filter list by id under the given root, which defaults to the window's decor view.
 * Clicks on the close and done buttons are routed to the activity's onClick through debouncing
 * listeners. Each lookup fails with the quoted field or method name when the view is missing or
 * has the wrong type.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class FilterActivity_ViewBinding implements Unbinder {
    @UiThread
    public FilterActivity_ViewBinding(FilterActivity target) {
        this(target, target.getWindow().getDecorView());
    }
    public FilterActivity target;
    /**
     * The two button views are kept only so unbind can detach the listeners set below.
     */
    public View closeView;
    public View doneView;
    @UiThread
    public FilterActivity_ViewBinding(FilterActivity target, View source) {
        this.target = target;

        View view;
        target.mPicBgIV = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mPicBgIV'", ImageView.class);
        target.mPicIV = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mPicIV'", ImageView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ll_close, "method 'onClick'");
        closeView = view;
        // DebouncingOnClickListener filters rapid repeat clicks before they reach onClick; saveImg
        // adds its own time guard on top.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_done, "method 'onClick'");
        doneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FilterActivity target = this.target;
        // unbind works once: it clears the activity's fields and removes both click listeners, and
        // a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPicBgIV = null;
        target.mPicIV = null;
        target.mRecyclerView = null;

        closeView.setOnClickListener(null);
        closeView = null;
        doneView.setOnClickListener(null);
        doneView = null;
    }
}
