/*
 * Binds each view of a diary book row in the move list to its field on
 * DiaryMoveAdapter.ViewHolder, and releases those references. The constructor performs every
 * lookup once, and unbind() nulls the same fields. After that, the instance refuses a second
 * unbind.
 */
package com.lm.journal.an.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class DiaryMoveAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); a null value marks the bindings as already released.
   */
  public DiaryMoveAdapter.ViewHolder target;

  /**
   * Any id missing from source, or any view of another type, makes construction throw with the
   * field name in the message.
   */
  @UiThread
  public DiaryMoveAdapter$ViewHolder_ViewBinding(DiaryMoveAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
    target.common_image = Utils.findRequiredViewAsType(source, R.id.common_image, "field 'common_image'", ImageView.class);
    target.book_name = Utils.findRequiredViewAsType(source, R.id.book_name, "field 'book_name'", TextView.class);
    target.isPublic = Utils.findRequiredViewAsType(source, R.id.isPublic, "field 'isPublic'", TextView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    target.custom_bg = Utils.findRequiredViewAsType(source, R.id.custom_bg, "field 'custom_bg'", ImageView.class);
    target.custom_image = Utils.findRequiredViewAsType(source, R.id.custom_image, "field 'custom_image'", ImageView.class);
    target.book_name_bg = Utils.findRequiredViewAsType(source, R.id.book_name_bg, "field 'book_name_bg'", ImageView.class);
    // The iv_attr id is bound to the field named diary_info.
    target.diary_info = Utils.findRequiredViewAsType(source, R.id.iv_attr, "field 'diary_info'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaryMoveAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields so that a repeated unbind() throws instead of clearing twice.
    this.target = null;

    target.rlItem = null;
    target.common_image = null;
    target.book_name = null;
    target.isPublic = null;
    target.ivSelect = null;
    target.custom_bg = null;
    target.custom_image = null;
    target.book_name_bg = null;
    target.diary_info = null;
  }
}
