/*
 * ButterKnife view binding for MyStickerCollectAdapter.ViewHolder. The constructor assigns its
 * three view fields from the item view, and unbind nulls those fields and drops the holder
 * reference.
 */
package com.lm.journal.an.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class MyStickerCollectAdapter$ViewHolder_ViewBinding implements Unbinder {
    public com.lm.journal.an.adapter.MyStickerCollectAdapter.ViewHolder holder;

    @UiThread
    public MyStickerCollectAdapter$ViewHolder_ViewBinding(com.lm.journal.an.adapter.MyStickerCollectAdapter.ViewHolder holder, View source) {
        this.holder = holder;
        // findRequiredViewAsType throws when the id is absent or the view has another type. The
        // quoted string names the field in that error.
        holder.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
        holder.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
        holder.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        com.lm.journal.an.adapter.MyStickerCollectAdapter.ViewHolder holder = this.holder;
        // A second unbind call throws, because the first call clears the holder reference.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;
        holder.rlItem = null;
        holder.ivImg = null;
        holder.ivSelect = null;
    }
}
