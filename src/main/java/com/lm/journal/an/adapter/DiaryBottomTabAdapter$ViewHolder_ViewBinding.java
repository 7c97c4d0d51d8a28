/*
 * Binds the four required views of a bottom-tab row into a DiaryBottomTabAdapter.ViewHolder, then
 * later releases them. The constructor finds each id in the source view and casts it to the
 * expected widget type. unbind nulls both its own holder reference and every holder field.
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

public class DiaryBottomTabAdapter$ViewHolder_ViewBinding implements Unbinder {
  public DiaryBottomTabAdapter.ViewHolder holder;

  @UiThread
  public DiaryBottomTabAdapter$ViewHolder_ViewBinding(DiaryBottomTabAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    holder.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
    holder.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    holder.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaryBottomTabAdapter.ViewHolder holder = this.holder;
    // Only the first unbind works: it nulls this.holder, so a second call throws instead of
    // silently doing nothing.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.rlRoot = null;
    holder.llItem = null;
    holder.ivIcon = null;
    holder.tvName = null;
  }
}
