/*
 * Binds the draft screen's title bar, title text, grid and empty view by id, and sends clicks on
 * the back view to onClickView. The layout must exist before the constructor runs, since missing
 * ids throw. unbind clears these fields and the listener, and throws if it is called a second
 * time.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class DiaryDraftActivity_ViewBinding implements Unbinder {

    public DiaryDraftActivity target;
    /**
     * The back view has no activity field. It is held here only so that unbind can detach its
     * listener.
     */
    public View backView;

    @UiThread
    public DiaryDraftActivity_ViewBinding(DiaryDraftActivity activity) {
        // Uses the decor view as the search root, so setContentView must already have run.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public DiaryDraftActivity_ViewBinding(final DiaryDraftActivity target, View source) {
        this.target = target;

        target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
        target.mTitleNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleNameTV'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_emptyView, "field 'mEmptyView'", LinearLayout.class);
        // The quoted text names the bound method and appears in the error message if rl_back is
        // missing.
        backView = Utils.findRequiredView(source, R.id.rl_back, "method 'onClickView'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DiaryDraftActivity target = this.target;
        // The null target marks an earlier unbind, so a repeated call fails instead of clearing
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBarView = null;
        target.mTitleNameTV = null;
        target.mRecyclerView = null;
        target.mEmptyView = null;

        // Detaching the listener drops its captured reference to the activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
