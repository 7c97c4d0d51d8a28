/*
 * Binds the child views of one background-list item into a DiaryBgAdapter.ViewHolder, and later
 * releases them. The constructor looks up five views by id in the given item view and stores each
 * one in the matching holder field. Utils.findRequiredViewAsType fails at once if a view is
 * missing or has the wrong type. unbind nulls the same fields and works only once per binding
 * object.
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

public class DiaryBgAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the bound holder until the first unbind, which sets it to null so that a second call
     * can be detected.
     */
    public DiaryBgAdapter.ViewHolder target;

    @UiThread
    public DiaryBgAdapter$ViewHolder_ViewBinding(DiaryBgAdapter.ViewHolder target, View source) {
        this.target = target;

        target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
        target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
        target.vip_material = Utils.findRequiredViewAsType(source, R.id.vip_material, "field 'vip_material'", ImageView.class);
        target.rl_item = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rl_item'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DiaryBgAdapter.ViewHolder target = this.target;
        // A repeated unbind finds target already null and throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llRoot = null;
        target.ivImg = null;
        target.text = null;
        target.vip_material = null;
        target.rl_item = null;
    }
}
