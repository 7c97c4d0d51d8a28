/*
 * Binds ResManagerLaceAdapter.ViewHolder. It looks up the item's container and two images by id,
 * casts them to RelativeLayout or ImageView and stores them in the holder. unbind drops the holder
 * reference first and then clears the fields, so only the first call succeeds and any later one
 * throws IllegalStateException.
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

public class ResManagerLaceAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ResManagerLaceAdapter.ViewHolder target;

  @UiThread
  public ResManagerLaceAdapter$ViewHolder_ViewBinding(ResManagerLaceAdapter.ViewHolder target, View source) {
    this.target = target;

    // All three ids must exist in item_res_manager_lace with these types, or building the holder
    // throws.
    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResManagerLaceAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlItem = null;
    target.ivImg = null;
    target.ivSelect = null;
  }
}
