/*
 * Binds DiaryTapeFragment's refresh layout and recycler view by id from the inflated view, and
 * unbind clears both fields again. The constructor must run on the UI thread before the fragment
 * uses those fields; findRequiredViewAsType fails if an id is missing or the view has another
 * type.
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

public class DiaryTapeFragment_ViewBinding implements Unbinder {
    public DiaryTapeFragment target;

    @UiThread
    public DiaryTapeFragment_ViewBinding(DiaryTapeFragment target, View source) {
        this.target = target;

        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DiaryTapeFragment target = this.target;
        // A second unbind throws here, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSmartRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
