/*
 * Looks up the nine views of a MarketEffectAdapter.EffectViewHolder by id in its item view and
 * assigns them to the holder, then unbind sets them all back to null. The first six lookups are
 * checked against their widget types; vip_material, ll_use and ad_logo are plain View lookups, so
 * any view type fits. fallingView is not handled here.
 */
package com.lm.journal.an.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class MarketEffectAdapter$EffectViewHolder_ViewBinding implements Unbinder {
  public MarketEffectAdapter.EffectViewHolder holder;

  /**
   * Any id absent from source makes its lookup throw IllegalStateException naming the field, so
   * the item layout must contain all nine ids.
   */
  @UiThread
  public MarketEffectAdapter$EffectViewHolder_ViewBinding(MarketEffectAdapter.EffectViewHolder target,
      View source) {
    this.holder = target;

    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSale = Utils.findRequiredViewAsType(source, R.id.tv_sales, "field 'tvSale'", TextView.class);
    target.tvBottom = Utils.findRequiredViewAsType(source, R.id.tv_bottom, "field 'tvBottom'", TextView.class);
    target.vip_material = Utils.findRequiredView(source, R.id.vip_material, "field 'vip_material'");
    target.ll_use = Utils.findRequiredView(source, R.id.ll_use, "field 'll_use'");
    target.ad_logo = Utils.findRequiredView(source, R.id.ad_logo, "field 'ad_logo'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketEffectAdapter.EffectViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the holder first means a repeated unbind throws instead of running again on
    // already-cleared fields.
    this.holder = null;

    holder.rlRoot = null;
    holder.llRoot = null;
    holder.ivImg = null;
    holder.tvName = null;
    holder.tvSale = null;
    holder.tvBottom = null;
    holder.vip_material = null;
    holder.ll_use = null;
    holder.ad_logo = null;
  }
}
