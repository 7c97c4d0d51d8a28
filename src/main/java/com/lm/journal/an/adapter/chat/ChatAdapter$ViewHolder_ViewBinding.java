/*
 * Binds and releases the five views of a chat message row. The constructor finds the item
 * container, the two sender labels, the error icon and the message text by id and stores them on
 * the holder. unbind nulls all of them and can run only once.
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

public class ChatAdapter$ViewHolder_ViewBinding implements Unbinder {
    public ChatAdapter.ViewHolder target;

    @UiThread
    public ChatAdapter$ViewHolder_ViewBinding(ChatAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from item_chat or the view has a different type,
        // so the row layout and these field types must agree.
        target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
        target.tvAi = Utils.findRequiredViewAsType(source, R.id.tv_ai, "field 'tvAi'", TextView.class);
        target.ivError = Utils.findRequiredViewAsType(source, R.id.iv_error, "field 'ivError'", ImageView.class);
        target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ChatAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llItem = null;
        target.tvAi = null;
        target.ivError = null;
        target.tvUser = null;
        target.tvContent = null;
    }
}
