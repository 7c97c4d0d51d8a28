/*
 * Looks up the item container, the picture box and the image of one frame row by id and type, and
 * assigns them to a FrameAdapter.ViewHolder; unbind sets the same three fields to null. Because
 * this.viewHolder is cleared first, a second unbind throws.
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

public class FrameAdapter$ViewHolder_ViewBinding implements Unbinder {
  public FrameAdapter.ViewHolder viewHolder;

  @UiThread
  public FrameAdapter$ViewHolder_ViewBinding(FrameAdapter.ViewHolder viewHolder, View view) {
    this.viewHolder = viewHolder;
    // A missing id or a wrong widget type fails here with a message naming the field.
    viewHolder.llItem = Utils.findRequiredViewAsType(view, R.id.ll_item, "field 'llItem'", LinearLayout.class);
    viewHolder.rlPicParent = Utils.findRequiredViewAsType(view, R.id.rl_pic_parent, "field 'rlPicParent'", RelativeLayout.class);
    viewHolder.ivImg = Utils.findRequiredViewAsType(view, R.id.iv_img, "field 'ivImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FrameAdapter.ViewHolder viewHolder = this.viewHolder;
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.viewHolder = null;
    viewHolder.llItem = null;
    viewHolder.rlPicParent = null;
    viewHolder.ivImg = null;
  }
}
