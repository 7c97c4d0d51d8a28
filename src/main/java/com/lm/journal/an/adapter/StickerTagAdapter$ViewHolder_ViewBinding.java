/*
 * Fills the StickerTagAdapter.ViewHolder fields with views found by id in the given row, and
 * unbind later clears them. Construction fails at once if any required view is missing or has the
 * wrong class, and a second call to unbind throws.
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

public class StickerTagAdapter$ViewHolder_ViewBinding implements Unbinder {
  public StickerTagAdapter.ViewHolder target;

  @UiThread
  public StickerTagAdapter$ViewHolder_ViewBinding(StickerTagAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view cannot be cast, and the quoted field name
    // appears in the message.
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
    target.rlImgParent = Utils.findRequiredViewAsType(source, R.id.rl_img_parent, "field 'rlImgParent'", RelativeLayout.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.img_sticker_status = Utils.findRequiredViewAsType(source, R.id.img_sticker_status, "field 'img_sticker_status'", ImageView.class);
    // vSelect is declared as a plain View, so this lookup only checks that the view exists and
    // does not cast it.
    target.vSelect = Utils.findRequiredView(source, R.id.v_select, "field 'vSelect'");
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StickerTagAdapter.ViewHolder target = this.target;
    // target is nulled before the fields are cleared, so any later call to unbind fails with this
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row's views.
    target.llItem = null;
    target.rlImgParent = null;
    target.ivImg = null;
    target.img_sticker_status = null;
    target.vSelect = null;
    target.tvName = null;
  }
}
