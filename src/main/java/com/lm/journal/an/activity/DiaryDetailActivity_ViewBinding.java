/*
 * Binds DiaryDetailActivity's view fields by id under a root view, and routes clicks from eight
 * views to the activity's onClickView through ButterKnife's debouncing listener. The constructor
 * needs the layout already in place, because each required lookup throws if its id is missing.
 * unbind nulls the activity's fields, detaches every listener set here, and works only once.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class DiaryDetailActivity_ViewBinding implements Unbinder {

    /**
     * Activity being bound. unbind sets it to null, which is how a second unbind call is detected.
     */
    public DiaryDetailActivity target;
    /**
     * Every view that gets a click listener is kept in one of these fields so that unbind can
     * detach it. Views that are only assigned to activity fields need no such reference.
     */
    public View titleRightImageView;
    public View downloadView;
    public View copyView;
    public View leftArrowView;
    public View rightArrowView;
    public View backView;
    public View deleteView;
    public View editView;

    @UiThread
    public DiaryDetailActivity_ViewBinding(DiaryDetailActivity activity) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public DiaryDetailActivity_ViewBinding(final DiaryDetailActivity target, View source) {
        this.target = target;

        target.mRootRL = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'mRootRL'", RelativeLayout.class);
        target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
        target.mTitleNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleNameTV'", TextView.class);
        // This view is both an activity field and a click target, so it is looked up once and then
        // cast. The quoted text names the field and method in the failure message if the id is
        // missing.
        View view = Utils.findRequiredView(source, R.id.ll_title_right_image, "field 'mTitleRightImageLL' and method 'onClickView'");
        target.mTitleRightImageLL = Utils.castView(view, R.id.ll_title_right_image, "field 'mTitleRightImageLL'", LinearLayout.class);
        titleRightImageView = view;
        // Every handler forwards the clicked view to the single onClickView method, which must
        // tell the buttons apart by their ids.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_download, "field 'mDownloadLL' and method 'onClickView'");
        target.mDownloadLL = Utils.castView(view, R.id.ll_download, "field 'mDownloadLL'", LinearLayout.class);
        downloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_copy, "field 'mCopyLL' and method 'onClickView'");
        target.mCopyLL = Utils.castView(view, R.id.ll_copy, "field 'mCopyLL'", LinearLayout.class);
        copyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        target.mInfoEmpty = Utils.findRequiredView(source, R.id.v_info_empty, "field 'mInfoEmpty'");
        target.mCopyEmpty = Utils.findRequiredView(source, R.id.v_copy_empty, "field 'mCopyEmpty'");
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager2.class);
        // The arrows are stored as plain View fields, so no cast step is needed.
        view = Utils.findRequiredView(source, R.id.ll_arrow_left, "field 'mLeftArrow' and method 'onClickView'");
        target.mLeftArrow = view;
        leftArrowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_arrow_right, "field 'mRightArrow' and method 'onClickView'");
        target.mRightArrow = view;
        rightArrowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        // Back, delete and edit have no activity field. Only this binding holds them, so that
        // unbind can reach them.
        backView = Utils.findRequiredView(source, R.id.rl_back, "method 'onClickView'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        deleteView = Utils.findRequiredView(source, R.id.ll_delete, "method 'onClickView'");
        deleteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        editView = Utils.findRequiredView(source, R.id.ll_edit, "method 'onClickView'");
        editView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies target to a local before clearing the field. The rest of the method can still
        // reach the activity, while any later call sees null and throws.
        DiaryDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootRL = null;
        target.mTitleBarView = null;
        target.mTitleNameTV = null;
        target.mTitleRightImageLL = null;
        target.mDownloadLL = null;
        target.mCopyLL = null;
        target.mInfoEmpty = null;
        target.mCopyEmpty = null;
        target.mViewPager = null;
        target.mLeftArrow = null;
        target.mRightArrow = null;

        // Each anonymous listener captures the activity, so detaching them leaves the views
        // without a reference to it.
        titleRightImageView.setOnClickListener(null);
        titleRightImageView = null;
        downloadView.setOnClickListener(null);
        downloadView = null;
        copyView.setOnClickListener(null);
        copyView = null;
        leftArrowView.setOnClickListener(null);
        leftArrowView = null;
        rightArrowView.setOnClickListener(null);
        rightArrowView = null;
        backView.setOnClickListener(null);
        backView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        editView.setOnClickListener(null);
        editView = null;
    }
}
