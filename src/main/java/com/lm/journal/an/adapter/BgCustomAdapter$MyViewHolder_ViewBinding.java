/*
 * Attaches the three views of a BgCustomAdapter row to the holder's fields, and unbind clears them
 * again. unbind nulls the stored target first, so calling it a second time throws.
 */
package com.lm.journal.an.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class BgCustomAdapter$MyViewHolder_ViewBinding implements Unbinder {
    public BgCustomAdapter.MyViewHolder target;

    @UiThread
    public BgCustomAdapter$MyViewHolder_ViewBinding(BgCustomAdapter.MyViewHolder target, View source) {
        this.target = target;

        // The lookup fails with the quoted field name in its error if the id is missing or the
        // view is not a RelativeLayout.
        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'",
                RelativeLayout.class);
        target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'",
                ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'",
                TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy lets the holder's fields be cleared after the stored target is set to null.
        BgCustomAdapter.MyViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rlRoot = null;
        target.ivImg = null;
        target.tvName = null;
    }
}
