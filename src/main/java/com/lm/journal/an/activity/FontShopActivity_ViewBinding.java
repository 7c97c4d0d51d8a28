/*
 * Looks up the font shop's title bar and title text from a root view and forwards debounced taps
 * on rl_back to onClickView. unbind reverses this and may be called only once.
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

public class FontShopActivity_ViewBinding implements Unbinder {
  public FontShopActivity target;

  /**
   * Held only so unbind can remove the listener set on the back button.
   */
  public View backView;

  @UiThread
  public FontShopActivity_ViewBinding(FontShopActivity target) {
    // The decor view is the search root, so the layout must be inflated before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FontShopActivity_ViewBinding(final FontShopActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
    target.mTitleNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleNameTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClickView'");
    backView = view;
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
    FontShopActivity target = this.target;
    // Blocks a second unbind, which would otherwise reach a target this binding no longer holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarView = null;
    target.mTitleNameTV = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
