/*
 * Connects the four views of a photo-edit row to PhotoEditAdapter.ViewHolder through Butter Knife;
 * vSelect is looked up as a plain View with no cast. unbind nulls those fields and the stored
 * target.
 */
package com.lm.journal.an.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class PhotoEditAdapter$ViewHolder_ViewBinding implements Unbinder {
  public PhotoEditAdapter.ViewHolder target;

  @UiThread
  public PhotoEditAdapter$ViewHolder_ViewBinding(PhotoEditAdapter.ViewHolder target, View source) {
    this.target = target;

    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.vSelect = Utils.findRequiredView(source, R.id.v_select, "field 'vSelect'");
    target.llDelete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoEditAdapter.ViewHolder target = this.target;
    // Guards against a second unbind: once target has been cleared, another call throws
    // IllegalStateException instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlItem = null;
    target.ivImg = null;
    target.vSelect = null;
    target.llDelete = null;
  }
}
