/*
 * Fills FontSortActivity's title bar, title text and RecyclerView fields from a root view and
 * clears them in unbind. No click handlers are attached, so unbind only drops views.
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

public class FontSortActivity_ViewBinding implements Unbinder {
  public FontSortActivity target;

  @UiThread
  public FontSortActivity_ViewBinding(FontSortActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FontSortActivity_ViewBinding(FontSortActivity target, View source) {
    this.target = target;

    // findRequiredView throws when the id is missing from the layout, so binding fails at once
    // instead of leaving a null field.
    target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
    target.mTitleBarName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleBarName'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FontSortActivity target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarView = null;
    target.mTitleBarName = null;
    target.mRecyclerView = null;
  }
}
