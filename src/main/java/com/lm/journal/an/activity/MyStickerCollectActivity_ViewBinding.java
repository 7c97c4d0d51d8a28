/*
 * Binds the views of MyStickerCollectActivity using ButterKnife. The constructor finds the
 * select-all text, refresh layout, recycler view, delete row and title in the given root and
 * stores them in the activity's fields. The select-all text and the delete row also get click
 * listeners that forward to onClickView; they are kept here so unbind can remove those listeners.
 * unbind clears the activity's fields and throws if called a second time.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyStickerCollectActivity_ViewBinding implements Unbinder {
  public MyStickerCollectActivity target;

  public View selectAllView;

  public View deleteView;

  @UiThread
  public MyStickerCollectActivity_ViewBinding(MyStickerCollectActivity target) {
    // The decor view is the lookup root, so the layout must already be attached.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyStickerCollectActivity_ViewBinding(final MyStickerCollectActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, and castView then checks that the
    // view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_select_all, "field 'mSelectAllTV' and method 'onClickView'");
    target.mSelectAllTV = Utils.castView(view, R.id.tv_select_all, "field 'mSelectAllTV'", TextView.class);
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_delete, "field 'mDeleteLL' and method 'onClickView'");
    target.mDeleteLL = Utils.castView(view, R.id.ll_delete, "field 'mDeleteLL'", LinearLayout.class);
    deleteView = view;
    // Debounced, so rapid repeated taps on delete are suppressed before they reach onClickView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyStickerCollectActivity target = this.target;
    // target is nulled right after this check, which is what makes a repeat call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectAllTV = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mDeleteLL = null;
    target.mTitle = null;

    selectAllView.setOnClickListener(null);
    selectAllView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
