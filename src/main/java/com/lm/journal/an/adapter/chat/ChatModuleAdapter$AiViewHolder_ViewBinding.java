/*
 * Attaches the three views of an AI reply row to the public fields of
 * ChatModuleAdapter.AiViewHolder, and detaches them in unbind. The holder's constructor reaches
 * this class through ButterKnife.bind.
 */
package com.lm.journal.an.adapter.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class ChatModuleAdapter$AiViewHolder_ViewBinding implements Unbinder {
  public ChatModuleAdapter.AiViewHolder target;

  @UiThread
  public ChatModuleAdapter$AiViewHolder_ViewBinding(ChatModuleAdapter.AiViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row view or if the view is not of the given
    // class. The quoted field name is used in that error message.
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
    target.ivError = Utils.findRequiredViewAsType(source, R.id.iv_error, "field 'ivError'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatModuleAdapter.AiViewHolder target = this.target;
    // The first unbind nulls target, so any later call stops here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llItem = null;
    target.ivError = null;
    target.tvContent = null;
  }
}
