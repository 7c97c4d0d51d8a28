/*
 * Binds the refresh layout and the recycler view from the inflated view into the fragment's
 * fields, using ButterKnife's required lookup, which throws if an id is missing or has the wrong
 * type. unbind sets both fields back to null.
 */
package com.lm.journal.an.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BgChildFragment_ViewBinding implements Unbinder {
    public BgChildFragment target;

    @UiThread
    public BgChildFragment_ViewBinding(BgChildFragment target, View source) {
        this.target = target;

        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BgChildFragment target = this.target;
        // A second unbind throws, because the first one has already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
