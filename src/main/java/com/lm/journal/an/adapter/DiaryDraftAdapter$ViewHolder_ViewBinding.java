/*
 * Binds the five required views of a draft card into a DiaryDraftAdapter.ViewHolder and releases
 * them again. The constructor finds each id in the source view and casts it to the expected widget
 * type. unbind nulls the holder's reference and every bound field.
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

public class DiaryDraftAdapter$ViewHolder_ViewBinding implements Unbinder {
  public DiaryDraftAdapter.ViewHolder holder;

  @UiThread
  public DiaryDraftAdapter$ViewHolder_ViewBinding(DiaryDraftAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
    holder.llImgParent = Utils.findRequiredViewAsType(source, R.id.ll_img_parent, "field 'llImgParent'", LinearLayout.class);
    holder.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    holder.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    holder.llDelete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaryDraftAdapter.ViewHolder holder = this.holder;
    // The holder reference is nulled on the first unbind, so a second call throws, since the
    // bindings are already cleared.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.llItem = null;
    holder.llImgParent = null;
    holder.ivImg = null;
    holder.tvDate = null;
    holder.llDelete = null;
  }
}
