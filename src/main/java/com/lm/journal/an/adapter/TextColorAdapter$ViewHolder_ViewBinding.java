/*
 * Binds and releases the two views of a text-color list row. The constructor looks up the color
 * swatch and the selection image in the row view and stores them on the holder, and unbind clears
 * them again.
 */
package com.lm.journal.an.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.lm.journal.an.weiget.diary.ColorView;

public class TextColorAdapter$ViewHolder_ViewBinding implements Unbinder {
    public TextColorAdapter.ViewHolder target;

    @UiThread
    public TextColorAdapter$ViewHolder_ViewBinding(TextColorAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if item_text_color lacks the id or the view has a different type, so
        // the layout and the holder's field types must agree.
        target.color = Utils.findRequiredViewAsType(source, R.id.color, "field 'color'", ColorView.class);
        target.selected = Utils.findRequiredViewAsType(source, R.id.selected, "field 'selected'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        TextColorAdapter.ViewHolder target = this.target;
        // A second unbind throws, because target is cleared just below on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.color = null;
        target.selected = null;
    }
}
