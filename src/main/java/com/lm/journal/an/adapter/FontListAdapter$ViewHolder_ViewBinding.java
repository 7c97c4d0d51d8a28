/*
 * Connects the six views of one font row to a FontListAdapter.ViewHolder and later releases them.
 * The constructor looks up each view by id inside the row view, checks it against the widget type
 * it expects, and keeps the holder so that unbind can clear the same fields. unbind may run at
 * most once, because a second call finds the kept reference already null and throws.
 */
package com.lm.journal.an.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class FontListAdapter$ViewHolder_ViewBinding implements Unbinder {
  public FontListAdapter.ViewHolder viewHolder;

  @UiThread
  public FontListAdapter$ViewHolder_ViewBinding(FontListAdapter.ViewHolder viewHolder,
      View view) {
    this.viewHolder = viewHolder;
    // Each lookup fails with an exception naming the field if the id is missing or the view has a
    // different type, so the row layout must contain all six ids.
    viewHolder.rlRoot = Utils.findRequiredViewAsType(view, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    viewHolder.ivFont = Utils.findRequiredViewAsType(view, R.id.iv_font, "field 'ivFont'", ImageView.class);
    viewHolder.ivSelect = Utils.findRequiredViewAsType(view, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    viewHolder.ivDownload = Utils.findRequiredViewAsType(view, R.id.iv_download, "field 'ivDownload'", ImageView.class);
    viewHolder.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    viewHolder.tvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FontListAdapter.ViewHolder viewHolder = this.viewHolder;
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The binding's own reference is cleared before the holder fields, which is what lets a
    // repeated unbind be detected.
    this.viewHolder = null;
    viewHolder.rlRoot = null;
    viewHolder.ivFont = null;
    viewHolder.ivSelect = null;
    viewHolder.ivDownload = null;
    viewHolder.progressBar = null;
    viewHolder.tvName = null;
  }
}
