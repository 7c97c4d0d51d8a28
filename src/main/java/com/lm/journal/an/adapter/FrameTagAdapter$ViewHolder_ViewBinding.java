/*
 * Fills the two view fields of a FrameTagAdapter.ViewHolder from its item view and later clears
 * them. The constructor does the lookups, and unbind releases them; unbind succeeds only once per
 * binding.
 */
package com.lm.journal.an.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class FrameTagAdapter$ViewHolder_ViewBinding implements Unbinder {
  public FrameTagAdapter.ViewHolder holder;

  /**
   * Each lookup throws IllegalStateException naming the quoted field when the id is missing from
   * source or the view has another type.
   */
  @UiThread
  public FrameTagAdapter$ViewHolder_ViewBinding(FrameTagAdapter.ViewHolder target, View source) {
    this.holder = target;

    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FrameTagAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Dropping the holder reference before clearing the fields makes any second unbind call reach
    // the exception above.
    this.holder = null;

    holder.rlItem = null;
    holder.ivImg = null;
  }
}
