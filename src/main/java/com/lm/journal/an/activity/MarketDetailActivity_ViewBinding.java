/*
 * Binds the views of MarketDetailActivity using ButterKnife. The constructor finds the title bar,
 * title text, two arrow images and the ViewPager in the given root view and writes them into the
 * activity's fields. It then attaches click listeners to the back row and both arrow rows, and
 * each listener forwards to the activity's OnClickView. The clickable views are kept here so
 * unbind can detach their listeners; unbind also nulls the activity's fields and may run only once
 * per binding.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class MarketDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  public MarketDetailActivity target;

  /**
   * Held only so unbind can remove the listener attached in the constructor.
   */
  public View backView;

  public View arrowLeftView;

  public View arrowRightView;

  @UiThread
  public MarketDetailActivity_ViewBinding(MarketDetailActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MarketDetailActivity_ViewBinding(final MarketDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
    target.mTitleNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleNameTV'", TextView.class);
    target.mDetailNext = Utils.findRequiredViewAsType(source, R.id.iv_right_arrow, "field 'mDetailNext'", ImageView.class);
    target.mDetailLast = Utils.findRequiredViewAsType(source, R.id.iv_left_arrow, "field 'mDetailLast'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager_market_detail, "field 'mViewPager'", ViewPager.class);
    // A missing id makes findRequiredView throw, and the quoted text names the member that needed
    // it.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'OnClickView'");
    backView = view;
    // The debounced listener suppresses rapid repeated taps. All three rows share one handler,
    // which tells them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_arrow_left, "method 'OnClickView'");
    arrowLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_arrow_right, "method 'OnClickView'");
    arrowRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketDetailActivity target = this.target;
    // A second call throws here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarView = null;
    target.mTitleNameTV = null;
    target.mDetailNext = null;
    target.mDetailLast = null;
    target.mViewPager = null;

    backView.setOnClickListener(null);
    backView = null;
    arrowLeftView.setOnClickListener(null);
    arrowLeftView = null;
    arrowRightView.setOnClickListener(null);
    arrowRightView = null;
  }
}
