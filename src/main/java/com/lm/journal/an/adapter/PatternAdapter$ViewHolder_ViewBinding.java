/*
 * ButterKnife view binding for PatternAdapter.ViewHolder. The constructor assigns its four view
 * fields from the item view, and unbind nulls them and drops the holder reference.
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

public class PatternAdapter$ViewHolder_ViewBinding implements Unbinder {
    public PatternAdapter.ViewHolder holder;

    @UiThread
    public PatternAdapter$ViewHolder_ViewBinding(PatternAdapter.ViewHolder holder, View source) {
        this.holder = holder;
        // findRequiredViewAsType throws when a view is absent or of another type. The quoted
        // string names the field in that error message.
        holder.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
        holder.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
        holder.ivNew = Utils.findRequiredViewAsType(source, R.id.iv_new, "field 'ivNew'", ImageView.class);
        holder.vip_material = Utils.findRequiredViewAsType(source, R.id.vip_material, "field 'vip_material'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PatternAdapter.ViewHolder holder = this.holder;
        // Calling unbind twice throws, because the first call clears the holder reference.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;
        holder.rlItem = null;
        holder.ivImg = null;
        holder.ivNew = null;
        holder.vip_material = null;
    }
}
