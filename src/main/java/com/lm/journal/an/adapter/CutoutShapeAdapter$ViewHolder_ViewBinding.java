/*
 * Looks up the row container and image of a cutout shape cell, stores them in
 * CutoutShapeAdapter.ViewHolder, and clears both on unbind. A missing or mistyped view fails
 * during construction. Calling unbind twice throws, because target is nulled on the first call.
 */
package com.lm.journal.an.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class CutoutShapeAdapter$ViewHolder_ViewBinding implements Unbinder {
  public CutoutShapeAdapter.ViewHolder target;

  @UiThread
  public CutoutShapeAdapter$ViewHolder_ViewBinding(CutoutShapeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CutoutShapeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llItem = null;
    target.ivImg = null;
  }
}
