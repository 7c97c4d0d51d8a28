/*
 * Butter Knife view binding for RecyclerActivity. The constructor looks up each required view by
 * id, stores it in the activity's fields, and attaches debounced click listeners that all forward
 * to the activity's single onClick. unbind undoes this by clearing the fields and removing the
 * listeners. It may run only once per binding, because the cleared target is what marks the
 * binding as finished.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RecyclerActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while the binding is live; unbind sets it to null, and a second unbind sees that
     * null and throws.
     */
    public RecyclerActivity target;

    /**
     * Kept only so unbind can detach the click listener from the title-right view.
     */
    public View viewTitleRight;

    /**
     * Kept only so unbind can detach the listener from the delete row.
     */
    public View viewDelete;

    /**
     * Kept only so unbind can detach the listener from the restore row.
     */
    public View viewRestore;

    @UiThread
    public RecyclerActivity_ViewBinding(RecyclerActivity target) {
        // Uses the window's decor view as the lookup root, so ids are searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecyclerActivity_ViewBinding(final RecyclerActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleName'", TextView.class);
        // This view is both a field and a click source, so it is found once and then cast with
        // castView instead of being looked up twice.
        view = Utils.findRequiredView(source, R.id.tv_title_right, "field 'mOption' and method 'onClick'");
        target.mOption = Utils.castView(view, R.id.tv_title_right, "field 'mOption'", TextView.class);
        viewTitleRight = view;
        // Every bound click goes to target.onClick, which tells the views apart by id; the
        // debouncing listener drops a click that arrives right after another one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mEmptyView = Utils.findRequiredView(source, R.id.ll_emptyView, "field 'mEmptyView'");
        target.mBottomView = Utils.findRequiredView(source, R.id.ll_bottom, "field 'mBottomView'");
        target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
        target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);
        // Delete and restore are bound for clicks only, so the activity gets no field for them.
        view = Utils.findRequiredView(source, R.id.ll_delete, "method 'onClick'");
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_restore, "method 'onClick'");
        viewRestore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RecyclerActivity target = this.target;
        // Reading the target into a local before nulling the field lets the fields below still be
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleName = null;
        target.mOption = null;
        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.mEmptyView = null;
        target.mBottomView = null;
        target.mDesc = null;
        target.mEmptyText = null;

        // Removing the listeners drops the anonymous classes that hold the activity, so the views
        // no longer reference it.
        viewTitleRight.setOnClickListener(null);
        viewTitleRight = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;
        viewRestore.setOnClickListener(null);
        viewRestore = null;
    }
}
