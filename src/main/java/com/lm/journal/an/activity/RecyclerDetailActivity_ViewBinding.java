/*
 * Butter Knife binding for RecyclerDetailActivity. It finds the title, pager and arrow views by
 * id, assigns them to the activity, and routes debounced clicks on the delete and restore rows to
 * the activity's onClick. unbind clears those fields and detaches the listeners, and a second call
 * throws.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class RecyclerDetailActivity_ViewBinding implements Unbinder {
    public RecyclerDetailActivity target;

    public View viewDelete;

    public View viewRestore;

    @UiThread
    public RecyclerDetailActivity_ViewBinding(RecyclerDetailActivity target) {
        // The decor view is the lookup root, so all ids are found within the activity's whole
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecyclerDetailActivity_ViewBinding(final RecyclerDetailActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleName'", TextView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager2.class);
        // The arrows are plain View fields, since the activity only toggles their visibility.
        target.mLeftArrow = Utils.findRequiredView(source, R.id.ll_arrow_left, "field 'mLeftArrow'");
        target.mRightArrow = Utils.findRequiredView(source, R.id.ll_arrow_right, "field 'mRightArrow'");
        // Delete and restore are click-only bindings; their views are kept just to detach the
        // listeners later.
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
        RecyclerDetailActivity target = this.target;
        // A null target means unbind already ran, so repeat calls fail loudly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleName = null;
        target.mViewPager = null;
        target.mLeftArrow = null;
        target.mRightArrow = null;

        // Detaching the listeners releases their hold on the activity.
        viewDelete.setOnClickListener(null);
        viewDelete = null;
        viewRestore.setOnClickListener(null);
        viewRestore = null;
    }
}
