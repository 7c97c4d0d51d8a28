/*
 * Links DiaryEffectActivity's annotated fields and its onClick method to views found in a layout
 * tree, and undoes those links later. The constructor looks up each required view, stores the
 * three title views in the activity's fields, and sends clicks on the right title text and on the
 * back area to onClick. It keeps the two clickable views so unbind can detach their listeners.
 * After that, unbind clears everything, and a second unbind throws.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class DiaryEffectActivity_ViewBinding implements Unbinder {
    public DiaryEffectActivity target;

    public View viewTitleRight;
    public View viewBack;

    @UiThread
    public DiaryEffectActivity_ViewBinding(DiaryEffectActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set; otherwise the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DiaryEffectActivity_ViewBinding(final DiaryEffectActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
        target.mTitleBarNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleBarNameTV'", TextView.class);
        // A single lookup serves both the field binding and the click binding, so the view is
        // fetched once here and then cast to TextView for the field.
        view = Utils.findRequiredView(source, R.id.tv_title_right, "field 'mTitleRightTV' and method 'onClick'");
        target.mTitleRightTV = Utils.castView(view, R.id.tv_title_right, "field 'mTitleRightTV'", TextView.class);
        viewTitleRight = view;
        // DebouncingOnClickListener drops clicks that arrive before the previous click has been
        // re-enabled, so a fast double tap calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DiaryEffectActivity target = this.target;
        // target is read and then nulled before any other work, so a repeated unbind is caught
        // here instead of running into the already-cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBarView = null;
        target.mTitleBarNameTV = null;
        target.mTitleRightTV = null;

        // The listeners hold the activity through target, so they are removed from the views to
        // break that reference.
        viewTitleRight.setOnClickListener(null);
        viewTitleRight = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
