/*
 * Binds the font holder's cell root, preview image, name text and VIP marker to children of the
 * item layout when constructed, and clears all four fields in unbind. Unbind may run only once; a
 * second call throws because the target is already null.
 */
package com.lm.journal.an.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class ShopFontAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ShopFontAdapter.ViewHolder target;

  @UiThread
  public ShopFontAdapter$ViewHolder_ViewBinding(ShopFontAdapter.ViewHolder target, View source) {
    this.target = target;

    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.ivFont = Utils.findRequiredViewAsType(source, R.id.iv_font, "field 'ivFont'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // vip_material is found untyped, matching its declaration as a plain View.
    target.vip_material = Utils.findRequiredView(source, R.id.vip_material, "field 'vip_material'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopFontAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRoot = null;
    target.ivFont = null;
    target.tvName = null;
    target.vip_material = null;
  }
}
