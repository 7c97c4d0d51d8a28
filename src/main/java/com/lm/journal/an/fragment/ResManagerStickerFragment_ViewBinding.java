/*
 * Connects ResManagerStickerFragment to its inflated layout. It assigns the grid and the
 * delete-count label and routes clicks on the delete area to the fragment's onClick through a
 * debouncing listener. unbind undoes this once; a second call throws because target is already
 * null.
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

public class ResManagerStickerFragment_ViewBinding implements Unbinder {
  public ResManagerStickerFragment target;

  public View deleteView;

  @UiThread
  public ResManagerStickerFragment_ViewBinding(final ResManagerStickerFragment target,
      View source) {
    this.target = target;

    View view;
    // The required-view helpers throw if the id is missing or the view has another type. The
    // quoted text names the field in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mDeleteCountTV = Utils.findRequiredViewAsType(source, R.id.tv_delete_count, "field 'mDeleteCountTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_delete, "method 'onClick'");
    // The view is kept so that unbind can detach its listener.
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResManagerStickerFragment target = this.target;
    // Guards against a double unbind, which would otherwise set the fragment's fields to null
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mDeleteCountTV = null;

    // The anonymous listener holds the fragment, so clearing it stops the view from keeping the
    // fragment alive.
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
