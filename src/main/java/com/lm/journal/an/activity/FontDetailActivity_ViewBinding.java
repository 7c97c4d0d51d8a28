/*
 * Binds FontDetailActivity's title bar, title text, pager and arrow views from a root view, and
 * sends taps on the back button to the activity's onClick. unbind later releases all of them. The
 * constructor must run after the layout is set, because each lookup fails when its id is absent,
 * and unbind may run only once.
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

public class FontDetailActivity_ViewBinding implements Unbinder {
  public FontDetailActivity target;

  /**
   * Kept so unbind can detach the click listener it put on the back button.
   */
  public View backView;

  @UiThread
  public FontDetailActivity_ViewBinding(FontDetailActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FontDetailActivity_ViewBinding(final FontDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
    target.mTitleNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleNameTV'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mArrowLeft = Utils.findRequiredView(source, R.id.ll_arrow_left, "field 'mArrowLeft'");
    target.mArrowRight = Utils.findRequiredView(source, R.id.ll_arrow_right, "field 'mArrowRight'");
    // The text names the bound method, so a missing rl_back view gives a readable error.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    backView = view;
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
    FontDetailActivity target = this.target;
    // A second call finds target already null and throws, so each binding is unbound at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarView = null;
    target.mTitleNameTV = null;
    target.mViewPager = null;
    target.mArrowLeft = null;
    target.mArrowRight = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
