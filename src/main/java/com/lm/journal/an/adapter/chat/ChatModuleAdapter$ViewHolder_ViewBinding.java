/*
 * Attaches the five views of an input row to the public fields of ChatModuleAdapter.ViewHolder,
 * and sets them back to null in unbind. The holder's constructor calls ButterKnife.bind, which
 * builds this binding against the inflated row.
 */
package com.lm.journal.an.adapter.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class ChatModuleAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ChatModuleAdapter.ViewHolder target;

  @UiThread
  public ChatModuleAdapter$ViewHolder_ViewBinding(ChatModuleAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Every view is required: if an id is absent from the row, or a view has an unexpected type,
    // construction throws with the quoted field name in the message.
    target.tvRequired = Utils.findRequiredViewAsType(source, R.id.tv_required, "field 'tvRequired'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.llInput = Utils.findRequiredViewAsType(source, R.id.ll_input, "field 'llInput'", LinearLayout.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvOptional = Utils.findRequiredViewAsType(source, R.id.tv_optional, "field 'tvOptional'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatModuleAdapter.ViewHolder target = this.target;
    // Repeating unbind throws here, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the holder's references to the row's views.
    target.tvRequired = null;
    target.tvName = null;
    target.llInput = null;
    target.etContent = null;
    target.tvOptional = null;
  }
}
