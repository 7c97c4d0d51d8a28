/*
 * Binds the list fragment's recycler view, refresh layout and empty view by id, and throws if any
 * is missing or of the wrong type. unbind clears those fields again.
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

public class TemplateListFragment_ViewBinding implements Unbinder {
  public TemplateListFragment target;

  @UiThread
  public TemplateListFragment_ViewBinding(TemplateListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.ll_emptyView, "field 'mEmptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateListFragment target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fragment's fields to null drops its references to these views.
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mEmptyView = null;
  }
}
