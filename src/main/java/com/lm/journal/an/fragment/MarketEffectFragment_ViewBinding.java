/*
 * Binds the effect grid and its refresh layout from the inflated layout to MarketEffectFragment's
 * fields, and nulls them on unbind. Each lookup fails if its id is missing. A second unbind throws
 * because target is already cleared.
 */
package com.lm.journal.an.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class MarketEffectFragment_ViewBinding implements Unbinder {
  public MarketEffectFragment target;

  @UiThread
  public MarketEffectFragment_ViewBinding(MarketEffectFragment target, View source) {
    this.target = target;

    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.fragment_effect_recycle, "field 'mRecycleView'", RecyclerView.class);
    // The refresh layout is bound as RefreshLayout, so the view with this id must be of that type.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketEffectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind detectable.
    this.target = null;

    target.mRecycleView = null;
    target.mRefreshLayout = null;
  }
}
