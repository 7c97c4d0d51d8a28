/*
 * Binds CreateTemplateActivity's views with ButterKnife: the constructor finds four field views
 * and three click targets under the source view, and unbind() releases them all once.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class CreateTemplateActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind(), which is how a second unbind() call is detected.
     */
    public CreateTemplateActivity target;

    /**
     * Kept so that unbind() can remove the listeners installed here.
     */
    public View viewNewDiary;
    public View viewTopic;
    public View viewPool;

    @UiThread
    public CreateTemplateActivity_ViewBinding(CreateTemplateActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreateTemplateActivity_ViewBinding(final CreateTemplateActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout, and the quoted text
        // names the field or method in the error.
        target.mTitleBarNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleBarNameTV'", TextView.class);
        target.mRootView = Utils.findRequiredView(source, R.id.root_layout, "field 'mRootView'");
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager2.class);
        target.mTagRecyclerView = Utils.findRequiredViewAsType(source, R.id.tagRecyclerView, "field 'mTagRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.rl_new_diary, "method 'onClickView'");
        viewNewDiary = view;
        // All three buttons call the same onClickView, which tells them apart by view id.
        // DebouncingOnClickListener drops back-to-back clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_topic, "method 'onClickView'");
        viewTopic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_pool, "method 'onClickView'");
        viewPool = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateTemplateActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so a repeated call hits the exception above.
        this.target = null;

        target.mTitleBarNameTV = null;
        target.mRootView = null;
        target.mViewPager = null;
        target.mTagRecyclerView = null;

        // Listeners are removed so that these views no longer reference the activity.
        viewNewDiary.setOnClickListener(null);
        viewNewDiary = null;
        viewTopic.setOnClickListener(null);
        viewTopic = null;
        viewPool.setOnClickListener(null);
        viewPool = null;
    }
}
