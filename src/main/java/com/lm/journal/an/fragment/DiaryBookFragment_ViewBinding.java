/*
 * Fills DiaryBookFragment's cover and name fields from views found in a root view, failing with
 * the quoted description if either is missing or has the wrong type, and nulls them again in
 * unbind.
 */
package com.lm.journal.an.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class DiaryBookFragment_ViewBinding implements Unbinder {
    public DiaryBookFragment target;

    @UiThread
    public DiaryBookFragment_ViewBinding(DiaryBookFragment target, View source) {
        this.target = target;

        target.mCoverIV = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mCoverIV'", ImageView.class);
        target.mBookNameTV = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'mBookNameTV'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        DiaryBookFragment target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mCoverIV = null;
        target.mBookNameTV = null;
    }
}
