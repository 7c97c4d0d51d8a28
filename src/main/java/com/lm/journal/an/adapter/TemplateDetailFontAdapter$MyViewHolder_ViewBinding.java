/*
 * Fills the TemplateDetailFontAdapter.MyViewHolder fields with views found by id in the given row,
 * and unbind clears them again. Construction fails if any required view is missing or has the
 * wrong class.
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

public class TemplateDetailFontAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public TemplateDetailFontAdapter.MyViewHolder target;

  @UiThread
  public TemplateDetailFontAdapter$MyViewHolder_ViewBinding(
      TemplateDetailFontAdapter.MyViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view cannot be cast, and the quoted field name
    // appears in the message.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.llImgParentLL = Utils.findRequiredViewAsType(source, R.id.ll_img_parent, "field 'llImgParentLL'", LinearLayout.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateDetailFontAdapter.MyViewHolder target = this.target;
    // target is nulled first, so a second call to unbind reaches this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the holder's references to the row's views.
    target.llRoot = null;
    target.llImgParentLL = null;
    target.ivImg = null;
    target.tvName = null;
  }
}
