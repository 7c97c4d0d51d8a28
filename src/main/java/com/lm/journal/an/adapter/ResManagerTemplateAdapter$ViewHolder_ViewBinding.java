/*
 * Binds the template view holder's five view fields, from the outer item layout down to the name
 * text, to children of the item layout, and clears all five in unbind. Binding happens once in the
 * constructor; unbind may run only once afterwards.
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

public class ResManagerTemplateAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ResManagerTemplateAdapter.ViewHolder target;

  @UiThread
  public ResManagerTemplateAdapter$ViewHolder_ViewBinding(ResManagerTemplateAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is of a different class, naming the
    // quoted field in the message.
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
    target.rlImgParent = Utils.findRequiredViewAsType(source, R.id.rl_img_parent, "field 'rlImgParent'", RelativeLayout.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResManagerTemplateAdapter.ViewHolder target = this.target;
    // Target is set to null before the fields are cleared, so a repeated unbind throws here
    // instead of touching the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llItem = null;
    target.rlImgParent = null;
    target.ivImg = null;
    target.ivSelect = null;
    target.tvName = null;
  }
}
