/*
 * Binds HonorActivity's views from a layout root and wires its back button, in the ButterKnife
 * Unbinder pattern. The one-argument constructor uses the window's decor view as the root. The
 * two-argument constructor looks up each required view, assigns it into the activity's public
 * fields, and routes rl_back clicks through a debouncing listener to onClickView. unbind clears
 * all of this and may run only once.
 */
package com.lm.journal.an.activity.user;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.tencent.smtt.sdk.WebView;

public class HonorActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  public HonorActivity target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  public View backView;

  @UiThread
  public HonorActivity_ViewBinding(HonorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HonorActivity_ViewBinding(final HonorActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the view is absent; the description string names the field in
    // that failure message.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
    target.mTitleNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleNameTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClickView'");
    backView = view;
    // The debouncing listener collapses rapid repeated clicks, so a double tap does not call
    // finish twice.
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
    HonorActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mProgressBar = null;
    target.mTitleBarView = null;
    target.mTitleNameTV = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
