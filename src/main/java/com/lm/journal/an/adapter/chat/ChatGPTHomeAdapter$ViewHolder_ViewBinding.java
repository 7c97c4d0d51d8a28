/*
 * Binds and releases the single image view of a chat home row. The constructor finds iv_img and
 * stores it on the holder as ivImg, and unbind nulls it; a second unbind throws because target is
 * already cleared.
 */
package com.lm.journal.an.adapter.chat;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class ChatGPTHomeAdapter$ViewHolder_ViewBinding implements Unbinder {
    public ChatGPTHomeAdapter.ViewHolder target;

    @UiThread
    public ChatGPTHomeAdapter$ViewHolder_ViewBinding(ChatGPTHomeAdapter.ViewHolder target, View source) {
        this.target = target;

        target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ChatGPTHomeAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivImg = null;
    }
}
