/*
 * Binds the thirteen child views of one diary-book card into a DiaryBookAdapter.BookViewHolder,
 * and later releases them. The constructor resolves each view by id from the item view. A layout
 * that lacks one of these ids, or holds a different view type, therefore fails when the holder is
 * built rather than later during binding. unbind first clears its own target and then nulls every
 * field, so it works once per binding object and throws on a second call.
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

public class DiaryBookAdapter$BookViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null only from construction until the first unbind.
     */
    public DiaryBookAdapter.BookViewHolder target;

    @UiThread
    public DiaryBookAdapter$BookViewHolder_ViewBinding(DiaryBookAdapter.BookViewHolder target,
            View source) {
        this.target = target;

        target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvBookName'", TextView.class);
        target.tvDiaryNum = Utils.findRequiredViewAsType(source, R.id.tv_diary_num, "field 'tvDiaryNum'", TextView.class);
        target.llSetup = Utils.findRequiredViewAsType(source, R.id.ll_setup, "field 'llSetup'", LinearLayout.class);
        // iv_bg, custom_bg and ivCover are separate cover layers. DiaryBookAdapter shows either
        // the first two or ivCover, depending on the book's coverType.
        target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
        target.custom_bg = Utils.findRequiredViewAsType(source, R.id.custom_bg, "field 'custom_bg'", ImageView.class);
        target.cover_bg = Utils.findRequiredViewAsType(source, R.id.cover_bg, "field 'cover_bg'", ImageView.class);
        // The cloud row and the privacy row each pair an icon with a label, and DiaryBookAdapter
        // sets the two together on every bind.
        target.llCloud = Utils.findRequiredViewAsType(source, R.id.ll_cloud, "field 'llCloud'", LinearLayout.class);
        target.ivCloud = Utils.findRequiredViewAsType(source, R.id.iv_cloud, "field 'ivCloud'", ImageView.class);
        target.tvCloud = Utils.findRequiredViewAsType(source, R.id.tv_cloud, "field 'tvCloud'", TextView.class);
        target.ivPrivacy = Utils.findRequiredViewAsType(source, R.id.iv_privacy, "field 'ivPrivacy'", ImageView.class);
        target.tvPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'tvPrivacy'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DiaryBookAdapter.BookViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlItem = null;
        target.ivCover = null;
        target.tvBookName = null;
        target.tvDiaryNum = null;
        target.llSetup = null;
        target.iv_bg = null;
        target.custom_bg = null;
        target.cover_bg = null;
        target.llCloud = null;
        target.ivCloud = null;
        target.tvCloud = null;
        target.ivPrivacy = null;
        target.tvPrivacy = null;
    }
}
