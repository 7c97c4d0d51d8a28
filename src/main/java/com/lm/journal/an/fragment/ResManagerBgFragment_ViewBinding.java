/*
 * Binds ResManagerBgFragment's recycler view and delete-count label by id, and routes clicks on
 * the delete area to the fragment's onClick. unbind clears the fields and detaches the listener,
 * and may be called only once.
 */
package com.lm.journal.an.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class ResManagerBgFragment_ViewBinding implements Unbinder {
  public ResManagerBgFragment target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  public View deleteView;

  @UiThread
  public ResManagerBgFragment_ViewBinding(final ResManagerBgFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mDeleteCountTV = Utils.findRequiredViewAsType(source, R.id.tv_delete_count, "field 'mDeleteCountTV'", TextView.class);
    deleteView = Utils.findRequiredView(source, R.id.ll_delete, "method 'onClick'");
    // The debouncing listener drops clicks that arrive in quick succession, then forwards the rest
    // to onClick.
    deleteView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResManagerBgFragment target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mDeleteCountTV = null;

    deleteView.setOnClickListener(null);
    // Dropping the reference lets the detached view be released along with the layout.
    deleteView = null;
  }
}
