/*
 * Binds and releases the two views of a text-shadow list row. The constructor looks up the row
 * container and the preview image by id and stores them on the holder, and unbind nulls both
 * again.
 */
package com.lm.journal.an.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class TextShadowAdapter$ViewHolder_ViewBinding implements Unbinder {
    public TextShadowAdapter.ViewHolder target;

    @UiThread
    public TextShadowAdapter$ViewHolder_ViewBinding(TextShadowAdapter.ViewHolder target, View source) {
        this.target = target;

        target.root_layout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'root_layout'", LinearLayout.class);
        target.pic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'pic'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        TextShadowAdapter.ViewHolder target = this.target;
        // Guards against a second unbind, because target is cleared right after this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root_layout = null;
        target.pic = null;
    }
}
