/*
 * Binds the edit screen's title bar, title texts, input, description, date and mask views by id,
 * and routes clicks on four views to the activity's onClick. The layout must exist before the
 * constructor runs, because each required lookup throws on a missing id. unbind nulls the
 * activity's fields, detaches all four listeners, and fails if it is called twice.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class DiaryEditInfoActivity_ViewBinding implements Unbinder {
    public DiaryEditInfoActivity target;

    /**
     * The four views that get click listeners are held in these fields only so that unbind can
     * detach them.
     */
    public View titleRightView;

    public View backView;

    public View descView;

    public View dateView;

    @UiThread
    public DiaryEditInfoActivity_ViewBinding(DiaryEditInfoActivity activity) {
        // Searches from the window's decor view, so the content view must already be set.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public DiaryEditInfoActivity_ViewBinding(final DiaryEditInfoActivity target, View source) {
        this.target = target;

        target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
        target.mTitleNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleNameTV'", TextView.class);
        // The save text is both an activity field and a click target, so it is found once and then
        // cast to TextView.
        View view = Utils.findRequiredView(source, R.id.tv_title_right, "field 'mTitleRightTV' and method 'onClick'");
        target.mTitleRightTV = Utils.castView(view, R.id.tv_title_right, "field 'mTitleRightTV'", TextView.class);
        titleRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTitleET = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'mTitleET'", EditText.class);
        target.mDescTV = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mDescTV'", TextView.class);
        target.mDateTV = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mDateTV'", TextView.class);
        // The mask is bound as a plain View, so it needs no cast.
        target.mMaskBg = Utils.findRequiredView(source, R.id.v_mask_bg, "field 'mMaskBg'");
        // Back, description row and date row have no activity field. All three share the
        // activity's onClick, which tells them apart by id.
        backView = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        descView = Utils.findRequiredView(source, R.id.ll_desc, "method 'onClick'");
        descView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        dateView = Utils.findRequiredView(source, R.id.ll_date, "method 'onClick'");
        dateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DiaryEditInfoActivity target = this.target;
        // A null target means unbind already ran, so a second call throws instead of clearing
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBarView = null;
        target.mTitleNameTV = null;
        target.mTitleRightTV = null;
        target.mTitleET = null;
        target.mDescTV = null;
        target.mDateTV = null;
        target.mMaskBg = null;

        // Removing each listener drops its captured reference to the activity held by these views.
        titleRightView.setOnClickListener(null);
        titleRightView = null;

        backView.setOnClickListener(null);
        backView = null;

        descView.setOnClickListener(null);
        descView = null;

        dateView.setOnClickListener(null);
        dateView = null;
    }
}
