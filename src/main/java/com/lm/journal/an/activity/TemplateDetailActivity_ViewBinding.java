/*
 * Connects TemplateDetailActivity's annotated view fields and its click handler to views in the
 * layout, and undoes that in unbind. The constructor fills the five view fields and attaches
 * debounced click listeners to the two arrows and the back button. All three listeners call
 * onClickView, which tells them apart by view id. References to the clicked views are kept here so
 * that unbind can remove their listeners after it clears the activity's fields.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class TemplateDetailActivity_ViewBinding implements Unbinder {
  public TemplateDetailActivity target;

  public View viewArrowLeft;

  public View viewArrowRight;

  public View viewBack;

  @UiThread
  public TemplateDetailActivity_ViewBinding(TemplateDetailActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TemplateDetailActivity_ViewBinding(final TemplateDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or, for typed lookups, if the view has
    // another class; the quoted text names the field in that error message.
    target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
    target.mTitleNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleNameTV'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.ll_arrow_left, "field 'mArrowLeft' and method 'onClickView'");
    target.mArrowLeft = view;
    viewArrowLeft = view;
    // The debouncing listener ignores a click that arrives before its re-enable step has run on
    // the main thread; the arrow handlers also apply the activity's own throttle check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_arrow_right, "field 'mArrowRight' and method 'onClickView'");
    target.mArrowRight = view;
    viewArrowRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // The back button has no field in the activity, so only viewBack holds a reference to it.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClickView'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateDetailActivity target = this.target;
    // A second unbind throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarView = null;
    target.mTitleNameTV = null;
    target.mViewPager = null;
    target.mArrowLeft = null;
    target.mArrowRight = null;

    // Listeners are removed so the views no longer reference the activity through the anonymous
    // classes.
    viewArrowLeft.setOnClickListener(null);
    viewArrowLeft = null;
    viewArrowRight.setOnClickListener(null);
    viewArrowRight = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
