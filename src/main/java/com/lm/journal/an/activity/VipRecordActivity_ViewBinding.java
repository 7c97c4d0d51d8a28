/*
 * Butter Knife binding for VipRecordActivity. It finds the recycler view, refresh layout, empty
 * view and title under the root and assigns them to the activity's fields, with no click handlers.
 * unbind nulls those fields and throws if called twice.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VipRecordActivity_ViewBinding implements Unbinder {
  public VipRecordActivity activity;

  @UiThread
  public VipRecordActivity_ViewBinding(VipRecordActivity activity) {
    // Uses the window's decor view as the root for every lookup.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public VipRecordActivity_ViewBinding(VipRecordActivity activity, View source) {
    this.activity = activity;

    activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    activity.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    // The empty view is bound as a plain View because only its visibility is used.
    activity.mEmptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
    activity.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipRecordActivity activity = this.activity;
    if (activity == null) {
      // The activity reference is cleared on the first unbind, so a second call throws.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.mRecyclerView = null;
    activity.mSmartRefreshLayout = null;
    activity.mEmptyView = null;
    activity.mTitle = null;
  }
}
