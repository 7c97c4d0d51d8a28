/*
 * Binds the ten views of a save-book list row onto the holder's public fields and later clears
 * them. The constructor looks up each view by resource id in the inflated row and casts it to the
 * field's type. unbind nulls every field and forgets the holder, so it can run only once after
 * construction.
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

public class DiarySaveBookAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null value is how unbind tells a second call
   * apart from the first.
   */
  public DiarySaveBookAdapter.ViewHolder holder;

  @UiThread
  public DiarySaveBookAdapter$ViewHolder_ViewBinding(DiarySaveBookAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
    holder.rlBook = Utils.findRequiredViewAsType(source, R.id.rl_book, "field 'rlBook'", RelativeLayout.class);
    holder.common_image = Utils.findRequiredViewAsType(source, R.id.common_image, "field 'common_image'", ImageView.class);
    holder.book_name = Utils.findRequiredViewAsType(source, R.id.book_name, "field 'book_name'", TextView.class);
    holder.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    holder.custom_bg = Utils.findRequiredViewAsType(source, R.id.custom_bg, "field 'custom_bg'", ImageView.class);
    holder.custom_image = Utils.findRequiredViewAsType(source, R.id.custom_image, "field 'custom_image'", ImageView.class);
    holder.book_name_bg = Utils.findRequiredViewAsType(source, R.id.book_name_bg, "field 'book_name_bg'", ImageView.class);
    holder.isPublic = Utils.findRequiredViewAsType(source, R.id.isPublic, "field 'isPublic'", TextView.class);
    // The layout id iv_attr feeds the field named diary_info, so renaming either side must keep
    // this pairing.
    holder.diary_info = Utils.findRequiredViewAsType(source, R.id.iv_attr, "field 'diary_info'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiarySaveBookAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      // A second call to unbind ends here instead of quietly doing nothing.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.rlItem = null;
    holder.rlBook = null;
    holder.common_image = null;
    holder.book_name = null;
    holder.ivSelect = null;
    holder.custom_bg = null;
    holder.custom_image = null;
    holder.book_name_bg = null;
    holder.isPublic = null;
    holder.diary_info = null;
  }
}
