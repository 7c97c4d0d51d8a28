/*
 * Links DiaryPaintActivity's thirteen annotated fields and its onViewClicked method to views found
 * in a layout tree. The constructor fills each field from a required lookup. It attaches
 * debouncing click listeners to the seven clickable views and keeps those views in its own fields.
 * unbind then nulls the activity's fields, detaches those listeners and forgets the views. The
 * target is cleared first, so a second unbind throws.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class DiaryPaintActivity_ViewBinding implements Unbinder {
    public DiaryPaintActivity target;

    public View viewEmpty;
    public View viewBack;
    public View viewPaintSize;
    public View viewPaintLine;
    public View viewPaintSelect;
    public View viewPrintEdit;
    public View viewPaintConfirm;

    @UiThread
    public DiaryPaintActivity_ViewBinding(DiaryPaintActivity target) {
        // Searches from the window's decor view, so setContentView must already have run;
        // otherwise the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DiaryPaintActivity_ViewBinding(final DiaryPaintActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view has the wrong type, so
        // any change to the layout must keep these ids and widget classes.
        target.mRootLL = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mRootLL'", LinearLayout.class);
        target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
        target.mTitleBarNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleBarNameTV'", TextView.class);
        // The empty area is both a field and a click target, so one lookup feeds the field, the
        // kept view and the listener.
        view = Utils.findRequiredView(source, R.id.emptyView, "field 'mEmptyView' and method 'onViewClicked'");
        target.mEmptyView = view;
        viewEmpty = view;
        // Each listener is a debounced wrapper that passes the clicked view to onViewClicked,
        // which then tells the buttons apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mBottomTabRecyclerView = Utils.findRequiredViewAsType(source, R.id.bottomTabRecyclerView, "field 'mBottomTabRecyclerView'", RecyclerView.class);
        target.mBottomPaintTab = Utils.findRequiredViewAsType(source, R.id.bottomPaintTab, "field 'mBottomPaintTab'", LinearLayout.class);
        target.mRadiusBg = Utils.findRequiredView(source, R.id.radius_bg, "field 'mRadiusBg'");
        view = Utils.findRequiredView(source, R.id.ll_paint_size, "field 'mLlPaintSize' and method 'onViewClicked'");
        target.mLlPaintSize = Utils.castView(view, R.id.ll_paint_size, "field 'mLlPaintSize'", LinearLayout.class);
        viewPaintSize = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The field is bound to iv_print_size, while the click target just above is ll_paint_size.
        target.mIvPaintSize = Utils.findRequiredViewAsType(source, R.id.iv_print_size, "field 'mIvPaintSize'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_paint_line, "field 'mLlPaintLine' and method 'onViewClicked'");
        target.mLlPaintLine = Utils.castView(view, R.id.ll_paint_line, "field 'mLlPaintLine'", LinearLayout.class);
        viewPaintLine = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mIvPaintLine = Utils.findRequiredViewAsType(source, R.id.iv_paint_line, "field 'mIvPaintLine'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_paint_select, "field 'mLlPaintSelect' and method 'onViewClicked'");
        target.mLlPaintSelect = Utils.castView(view, R.id.ll_paint_select, "field 'mLlPaintSelect'", LinearLayout.class);
        viewPaintSelect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mPaintEmptyColor = Utils.findRequiredView(source, R.id.v_paint_empty_color, "field 'mPaintEmptyColor'");
        // Back, edit and confirm have no activity field; only this binding keeps them, so that
        // unbind can detach their listeners.
        view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // tv_print_edit is the id that onViewClicked checks for the edit case, so the two must
        // stay in step.
        view = Utils.findRequiredView(source, R.id.tv_print_edit, "method 'onViewClicked'");
        viewPrintEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_paint_confirm, "method 'onViewClicked'");
        viewPaintConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DiaryPaintActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled before any fields are cleared, so a repeated unbind fails at the check
        // above instead of working on fields that are already null.
        this.target = null;

        // All thirteen fields are set to null, so the activity code must not touch these views
        // after unbind.
        target.mRootLL = null;
        target.mTitleBarView = null;
        target.mTitleBarNameTV = null;
        target.mEmptyView = null;
        target.mBottomTabRecyclerView = null;
        target.mBottomPaintTab = null;
        target.mRadiusBg = null;
        target.mLlPaintSize = null;
        target.mIvPaintSize = null;
        target.mLlPaintLine = null;
        target.mIvPaintLine = null;
        target.mLlPaintSelect = null;
        target.mPaintEmptyColor = null;

        // Removing each listener stops the views from holding the activity through target after
        // unbind.
        viewEmpty.setOnClickListener(null);
        viewEmpty = null;
        viewPaintSize.setOnClickListener(null);
        viewPaintSize = null;
        viewPaintLine.setOnClickListener(null);
        viewPaintLine = null;
        viewPaintSelect.setOnClickListener(null);
        viewPaintSelect = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewPrintEdit.setOnClickListener(null);
        viewPrintEdit = null;
        viewPaintConfirm.setOnClickListener(null);
        viewPaintConfirm = null;
    }
}
