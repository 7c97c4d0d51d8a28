/*
 * Connects UtilActivity's three grid fields to views in its layout, and clears them again in
 * unbind. No click listeners are attached here, because item clicks go through the adapters'
 * listeners set in the activity. unbind therefore only nulls the three fields and drops the
 * target, and a second call throws.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class UtilActivity_ViewBinding implements Unbinder {
  public UtilActivity target;

  @UiThread
  public UtilActivity_ViewBinding(UtilActivity target) {
    // Searches from the decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UtilActivity_ViewBinding(UtilActivity target, View source) {
    this.target = target;

    // Throws if a grid id is missing or if the view found is not a GridView.
    target.mCommonGridView = Utils.findRequiredViewAsType(source, R.id.commonGridView, "field 'mCommonGridView'", GridView.class);
    target.mDuckGridView = Utils.findRequiredViewAsType(source, R.id.duckGridView, "field 'mDuckGridView'", GridView.class);
    target.mCareGridView = Utils.findRequiredViewAsType(source, R.id.careGridView, "field 'mCareGridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UtilActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonGridView = null;
    target.mDuckGridView = null;
    target.mCareGridView = null;
  }
}
