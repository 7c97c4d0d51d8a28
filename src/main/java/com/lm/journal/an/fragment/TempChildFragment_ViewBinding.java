/*
 * Assigns TempChildFragment's refresh layout and recycler view fields from the inflated layout,
 * and sets them back to null on unbind.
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

public class TempChildFragment_ViewBinding implements Unbinder {
  public TempChildFragment target;

  @UiThread
  public TempChildFragment_ViewBinding(TempChildFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with this field description if the id is missing or the view
    // has another type.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TempChildFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
