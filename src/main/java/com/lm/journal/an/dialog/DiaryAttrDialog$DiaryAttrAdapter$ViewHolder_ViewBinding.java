/*
 * Binds the views of one row of the book-attribute list into the matching public fields of its
 * ViewHolder, and clears them again. The constructor looks up each view by id under the row's root
 * view and casts it to the field's type. unbind nulls the same fields and works once per binding:
 * a second call finds target null and throws.
 */
package com.lm.journal.an.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class DiaryAttrDialog$DiaryAttrAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the holder's fields; unbind sets it to null, which is how a repeated
   * unbind is detected.
   */
  public DiaryAttrDialog.DiaryAttrAdapter.ViewHolder target;

  @UiThread
  public DiaryAttrDialog$DiaryAttrAdapter$ViewHolder_ViewBinding(
      DiaryAttrDialog.DiaryAttrAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has another type; the quoted
    // field name is used only in that error message.
    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
    target.rlBook = Utils.findRequiredViewAsType(source, R.id.rl_book, "field 'rlBook'", RelativeLayout.class);
    target.common_image = Utils.findRequiredViewAsType(source, R.id.common_image, "field 'common_image'", ImageView.class);
    target.book_name = Utils.findRequiredViewAsType(source, R.id.book_name, "field 'book_name'", TextView.class);
    target.custom_bg = Utils.findRequiredViewAsType(source, R.id.custom_bg, "field 'custom_bg'", ImageView.class);
    target.custom_image = Utils.findRequiredViewAsType(source, R.id.custom_image, "field 'custom_image'", ImageView.class);
    target.book_name_bg = Utils.findRequiredViewAsType(source, R.id.book_name_bg, "field 'book_name_bg'", ImageView.class);
    target.cloud = Utils.findRequiredViewAsType(source, R.id.cloud, "field 'cloud'", ImageView.class);
    target.local = Utils.findRequiredViewAsType(source, R.id.local, "field 'local'", ImageView.class);
    target.diary_public = Utils.findRequiredViewAsType(source, R.id.diary_public, "field 'diary_public'", ImageView.class);
    target.diary_private = Utils.findRequiredViewAsType(source, R.id.diary_private, "field 'diary_private'", ImageView.class);
    // ll_scope is fetched as a plain View with no cast, matching its declared type in the holder.
    target.ll_scope = Utils.findRequiredView(source, R.id.ll_scope, "field 'll_scope'");
    target.isPublic = Utils.findRequiredViewAsType(source, R.id.isPublic, "field 'isPublic'", TextView.class);
    // The field diary_info is bound to the view with id iv_attr, so the field name and the id
    // differ here.
    target.diary_info = Utils.findRequiredViewAsType(source, R.id.iv_attr, "field 'diary_info'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaryAttrDialog.DiaryAttrAdapter.ViewHolder target = this.target;
    // Clearing target before the fields makes any later unbind fail here rather than touch the
    // holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the row's views.
    target.rlItem = null;
    target.rlBook = null;
    target.common_image = null;
    target.book_name = null;
    target.custom_bg = null;
    target.custom_image = null;
    target.book_name_bg = null;
    target.cloud = null;
    target.local = null;
    target.diary_public = null;
    target.diary_private = null;
    target.ll_scope = null;
    target.isPublic = null;
    target.diary_info = null;
  }
}
