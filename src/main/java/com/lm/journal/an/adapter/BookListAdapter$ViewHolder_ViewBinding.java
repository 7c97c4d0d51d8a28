/*
 * Binds the item, name and divider views of a BookListAdapter row to the holder's fields. unbind
 * clears them and throws if the bindings were already cleared.
 */
package com.lm.journal.an.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class BookListAdapter$ViewHolder_ViewBinding implements Unbinder {
    public BookListAdapter.ViewHolder holder;

    @UiThread
    public BookListAdapter$ViewHolder_ViewBinding(BookListAdapter.ViewHolder target, View source) {
        this.holder = target;

        // The lookup fails with the quoted field name in its error if the id is missing or the
        // view has another type.
        target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'",
                LinearLayout.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'",
                TextView.class);
        // The divider is taken as a plain View, so a view of any type with that id is accepted.
        target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy is taken before the stored holder is nulled, which is why a second unbind
        // reaches the exception.
        BookListAdapter.ViewHolder target = this.holder;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;

        target.llItem = null;
        target.tvName = null;
        target.vLine = null;
    }
}
