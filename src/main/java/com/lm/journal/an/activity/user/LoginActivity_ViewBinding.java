/*
 * Binds LoginActivity's views and routes clicks on the WEIXIN button, the QQ button and the back
 * button to OnClickView through debouncing listeners. The two login buttons are stored both in
 * activity fields and in this binder's own fields, while the back button is kept only here. unbind
 * nulls all eight activity fields and detaches the three listeners, and a second call throws.
 */
package com.lm.journal.an.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which serves as the guard against unbinding twice.
   */
  public LoginActivity target;

  /**
   * This field and the next two hold the clicked views so unbind can remove their listeners.
   */
  public View wxLoginView;

  public View qqLoginView;

  public View backView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
    target.mCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'mCheck'", ImageView.class);
    target.mUnSelectedDialog = Utils.findRequiredView(source, R.id.unSelected_dialog, "field 'mUnSelectedDialog'");
    // The description names both a field and a method because this view is stored in mWxLogin and
    // also triggers OnClickView.
    view = Utils.findRequiredView(source, R.id.rl_wx_login, "field 'mWxLogin' and method 'OnClickView'");
    target.mWxLogin = view;
    wxLoginView = view;
    // Debouncing collapses rapid repeated taps so a double tap does not start two authorizations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_qq_login, "field 'mQQLogin' and method 'OnClickView'");
    target.mQQLogin = view;
    qqLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    target.mQQLastDialog = Utils.findRequiredView(source, R.id.qq_last_dialog, "field 'mQQLastDialog'");
    target.mWxLastDialog = Utils.findRequiredView(source, R.id.wx_last_dialog, "field 'mWxLastDialog'");
    target.mPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy_policy, "field 'mPrivacy'", TextView.class);
    // rl_back has no activity field; it is kept only in backView for unbinding.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'OnClickView'");
    backView = view;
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
    LoginActivity target = this.target;
    // Reading target into a local before nulling it lets the clearing below still reach the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarView = null;
    target.mCheck = null;
    target.mUnSelectedDialog = null;
    target.mWxLogin = null;
    target.mQQLogin = null;
    target.mQQLastDialog = null;
    target.mWxLastDialog = null;
    target.mPrivacy = null;

    // Detaching the listeners drops the anonymous classes' references to the activity.
    wxLoginView.setOnClickListener(null);
    wxLoginView = null;
    qqLoginView.setOnClickListener(null);
    qqLoginView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
