/*
 * Wires HomeDiaryBookSortDialog's recycler view and its close and confirm clicks from the layout,
 * and undoes that wiring on unbind. Both click views call the dialog's onClickView through a
 * debouncing listener. Their references are kept here so unbind can detach those listeners.
 */
package com.lm.journal.an.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class HomeDiaryBookSortDialog_ViewBinding implements Unbinder {
  public HomeDiaryBookSortDialog target;

  public View closeView;
  public View confirmView;

  @UiThread
  public HomeDiaryBookSortDialog_ViewBinding(HomeDiaryBookSortDialog target) {
    // The one-argument form looks up views under the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeDiaryBookSortDialog_ViewBinding(HomeDiaryBookSortDialog target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_close, "method 'onClickView'");
    closeView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so one quick double tap on confirm
    // does not start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClickView'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeDiaryBookSortDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    // Listeners are removed before the references are cleared, so the views stop calling back into
    // the dialog.
    closeView.setOnClickListener(null);
    closeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
