/*
 * Connects a template row's root layout, preview image, name, collect icon and VIP marker to the
 * holder's fields, and clears them again on unbind.
 */
package com.lm.journal.an.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class DiaryTemplateAdapter$ViewHolder_ViewBinding implements Unbinder {
  public DiaryTemplateAdapter.ViewHolder holder;

  @UiThread
  public DiaryTemplateAdapter$ViewHolder_ViewBinding(DiaryTemplateAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    holder.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    holder.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    holder.collect = Utils.findRequiredViewAsType(source, R.id.collect, "field 'collect'", ImageView.class);
    // vipMaterial is looked up as a plain View with no cast, so the layout may use any view type
    // for it. The adapter only changes its visibility.
    holder.vipMaterial = Utils.findRequiredView(source, R.id.vip_material, "field 'vipMaterial'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaryTemplateAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      // unbind is single-use: the first call nulls the holder reference, and this check reports
      // any later call.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.llRoot = null;
    holder.ivImg = null;
    holder.tvName = null;
    holder.collect = null;
    holder.vipMaterial = null;
  }
}
