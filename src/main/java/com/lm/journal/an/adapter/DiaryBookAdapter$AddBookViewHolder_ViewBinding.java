/*
 * Binds the three views of the trailing "add book" card into a DiaryBookAdapter.AddBookViewHolder,
 * and later releases them. The constructor resolves each view by id from the item view and fails
 * if one is missing or has the wrong type. unbind clears the fields and may run only once.
 */
package com.lm.journal.an.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class DiaryBookAdapter$AddBookViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null only from construction until the first unbind.
     */
    public DiaryBookAdapter.AddBookViewHolder target;

    @UiThread
    public DiaryBookAdapter$AddBookViewHolder_ViewBinding(DiaryBookAdapter.AddBookViewHolder target,
            View source) {
        this.target = target;

        target.rlAddDiaryBook = Utils.findRequiredViewAsType(source, R.id.rl_add_diary_book, "field 'rlAddDiaryBook'", RelativeLayout.class);
        target.rlDiaryBookSort = Utils.findRequiredViewAsType(source, R.id.rl_diary_book_sort, "field 'rlDiaryBookSort'", RelativeLayout.class);
        target.ll_add_book = Utils.findRequiredViewAsType(source, R.id.ll_add_book, "field 'll_add_book'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DiaryBookAdapter.AddBookViewHolder target = this.target;
        // target is nulled on the first call, so a repeated unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlAddDiaryBook = null;
        target.rlDiaryBookSort = null;
        target.ll_add_book = null;
    }
}
