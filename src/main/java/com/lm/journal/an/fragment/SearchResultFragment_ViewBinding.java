/*
 * Connects SearchResultFragment to its inflated layout. The constructor finds the recycler,
 * refresh layout and empty-state view in the source view by id and stores them in the fragment's
 * fields, and unbind sets those fields back to null.
 */
package com.lm.journal.an.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchResultFragment_ViewBinding implements Unbinder {
    public SearchResultFragment target;

    @UiThread
    public SearchResultFragment_ViewBinding(SearchResultFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the field when the id is absent or
        // the view has another type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mSearchEmptyLL = Utils.findRequiredViewAsType(source, R.id.ll_search_empty, "field 'mSearchEmptyLL'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchResultFragment target = this.target;
        // A cleared target marks this binding as already released, so a second unbind call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is dropped before the views are nulled, so the binding no longer
        // holds the fragment.
        this.target = null;

        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.mSearchEmptyLL = null;
    }
}
