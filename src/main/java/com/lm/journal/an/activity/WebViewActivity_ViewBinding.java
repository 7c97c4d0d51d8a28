/*
 * Butter Knife binding for WebViewActivity. It assigns the title bar, title text and WebView found
 * under the root to the activity's fields, and sends clicks on rl_back to OnClickView through a
 * debouncing listener. unbind nulls the fields, removes the listener, and throws if called twice.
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
import com.tencent.smtt.sdk.WebView;

public class WebViewActivity_ViewBinding implements Unbinder {
  public WebViewActivity activity;

  public View backView;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity activity) {
    // Uses the window's decor view as the root for every lookup.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity_ViewBinding(final WebViewActivity activity, View source) {
    this.activity = activity;

    activity.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
    activity.mTitleNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleNameTV'", TextView.class);
    activity.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    View view;
    // rl_back has no field of its own; it is looked up only to attach the click handler and is
    // kept in backView for unbind.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'OnClickView'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.OnClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity activity = this.activity;
    if (activity == null) {
      // The activity reference is cleared on the first unbind, so a second call throws.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.mTitleBarView = null;
    activity.mTitleNameTV = null;
    activity.mWebView = null;

    // Detaching the listener stops the back view from calling into the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
