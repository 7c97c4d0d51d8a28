/*
 * Binds the crop-ratio row's three views into a PhotoCropScaleAdapter.ViewHolder through Butter
 * Knife. The constructor looks each required id up in the inflated row and stores it on the
 * holder, and unbind clears those fields and this object's reference to the holder.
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

public class PhotoCropScaleAdapter$ViewHolder_ViewBinding implements Unbinder {
  public PhotoCropScaleAdapter.ViewHolder target;

  @UiThread
  public PhotoCropScaleAdapter$ViewHolder_ViewBinding(PhotoCropScaleAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoCropScaleAdapter.ViewHolder target = this.target;
    // unbind works only once: a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llItem = null;
    target.ivImg = null;
    target.tvName = null;
  }
}
