/*
 * Binds the three views of FontShopFragment by id from the inflated layout and clears them again
 * on unbind. findRequiredViewAsType fails when a view is missing or has another type. A second
 * unbind throws, because target is already null.
 */
package com.lm.journal.an.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.donkingliang.labels.LabelsView;
import com.lm.journal.an.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FontShopFragment_ViewBinding implements Unbinder {
  public FontShopFragment target;

  @UiThread
  public FontShopFragment_ViewBinding(FontShopFragment target, View source) {
    this.target = target;

    target.mLabelsView = Utils.findRequiredViewAsType(source, R.id.labelsView, "field 'mLabelsView'", LabelsView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FontShopFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what lets a repeated unbind reach the already-cleared
    // check.
    this.target = null;

    target.mLabelsView = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
