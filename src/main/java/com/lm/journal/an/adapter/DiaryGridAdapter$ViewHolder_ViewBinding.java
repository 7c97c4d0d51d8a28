/*
 * Binds the six required views of a diary grid card into a DiaryGridAdapter.ViewHolder and
 * releases them. The constructor finds each id in the source view and casts it to the expected
 * widget type. unbind nulls the holder reference and every bound field, including the state icon.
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

public class DiaryGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  public DiaryGridAdapter.ViewHolder holder;

  @UiThread
  public DiaryGridAdapter$ViewHolder_ViewBinding(DiaryGridAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
    holder.llImgParent = Utils.findRequiredViewAsType(source, R.id.ll_img_parent, "field 'llImgParent'", LinearLayout.class);
    holder.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    holder.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    holder.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    holder.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaryGridAdapter.ViewHolder holder = this.holder;
    // After the first unbind the holder reference is null, so any further call throws.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.llItem = null;
    holder.llImgParent = null;
    holder.ivImg = null;
    holder.tvName = null;
    holder.tvDate = null;
    holder.state = null;
  }
}
