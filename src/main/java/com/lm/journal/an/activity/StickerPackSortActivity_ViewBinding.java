/*
 * Binds the sticker manager's title views and grid by id to StickerPackSortActivity's fields,
 * sends clicks on the right-hand title view to onClickView, and clears all of this in unbind.
 * viewTitleRight is kept so that unbind can remove its listener after the activity's fields have
 * been nulled.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class StickerPackSortActivity_ViewBinding implements Unbinder {
  public StickerPackSortActivity target;

  public View viewTitleRight;

  @UiThread
  public StickerPackSortActivity_ViewBinding(StickerPackSortActivity target) {
    // Looks up the ids under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StickerPackSortActivity_ViewBinding(final StickerPackSortActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleNameTV'", TextView.class);
    // The view is fetched once, then used both for the field and for the click listener.
    view = Utils.findRequiredView(source, R.id.tv_title_right, "field 'mTitleRightTV' and method 'onClickView'");
    target.mTitleRightTV = Utils.castView(view, R.id.tv_title_right, "field 'mTitleRightTV'", TextView.class);
    viewTitleRight = view;
    // Clicks pass through a debouncing listener to onClickView, which acts only on this id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StickerPackSortActivity target = this.target;
    // Unbinding twice is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleNameTV = null;
    target.mTitleRightTV = null;
    target.mRecyclerView = null;

    // The listener is detached so the view stops referencing the activity through it.
    viewTitleRight.setOnClickListener(null);
    viewTitleRight = null;
  }
}
