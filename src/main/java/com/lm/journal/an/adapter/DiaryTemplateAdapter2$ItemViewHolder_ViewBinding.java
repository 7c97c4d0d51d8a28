/*
 * Wires the views of one template grid cell to the public fields of a
 * DiaryTemplateAdapter2.ItemViewHolder, and later clears them. The constructor looks up each view
 * in the inflated cell by id and stores it on the holder. unbind nulls the same fields and drops
 * the holder reference, so it can run only once.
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

public class DiaryTemplateAdapter2$ItemViewHolder_ViewBinding implements Unbinder {
  public DiaryTemplateAdapter2.ItemViewHolder target;

  @UiThread
  public DiaryTemplateAdapter2$ItemViewHolder_ViewBinding(DiaryTemplateAdapter2.ItemViewHolder target,
      View source) {
    this.target = target;

    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.collect = Utils.findRequiredViewAsType(source, R.id.collect, "field 'collect'", ImageView.class);
    // vip_material is fetched as a plain View, so no type check is made on it, unlike the four
    // typed lookups above.
    target.vip_material = Utils.findRequiredView(source, R.id.vip_material, "field 'vip_material'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaryTemplateAdapter2.ItemViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRoot = null;
    target.ivImg = null;
    target.tvName = null;
    target.collect = null;
    target.vip_material = null;
  }
}
