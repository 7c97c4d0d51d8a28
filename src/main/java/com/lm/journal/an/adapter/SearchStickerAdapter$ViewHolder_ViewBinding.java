/*
 * Binds the search sticker holder's cell layout, image and status badge to children of the item
 * layout, and clears them in unbind.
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

public class SearchStickerAdapter$ViewHolder_ViewBinding implements Unbinder {
  public SearchStickerAdapter.ViewHolder target;

  @UiThread
  public SearchStickerAdapter$ViewHolder_ViewBinding(SearchStickerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    // status is looked up with findRequiredView, with no type cast, because the holder declares it
    // as a plain View.
    target.status = Utils.findRequiredView(source, R.id.status, "field 'status'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchStickerAdapter.ViewHolder target = this.target;
    // Calling unbind again after the target is cleared throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlItem = null;
    target.ivImg = null;
    target.status = null;
  }
}
