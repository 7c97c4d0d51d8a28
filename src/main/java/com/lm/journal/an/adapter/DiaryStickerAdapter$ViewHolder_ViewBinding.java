/*
 * Attaches the sticker row's container, image and collect mark to the holder's fields by resource
 * id. unbind nulls all three and the holder reference, and a second unbind throws because that
 * reference is already null.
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

public class DiaryStickerAdapter$ViewHolder_ViewBinding implements Unbinder {
  public DiaryStickerAdapter.ViewHolder holder;

  @UiThread
  public DiaryStickerAdapter$ViewHolder_ViewBinding(DiaryStickerAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
    holder.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    // Each lookup fails with the quoted field name if the id is missing or the view has another
    // type.
    holder.ivCollect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaryStickerAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.rlItem = null;
    holder.ivImg = null;
    holder.ivCollect = null;
  }
}
