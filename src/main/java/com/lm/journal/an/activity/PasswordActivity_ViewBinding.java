/*
 * Binds the views of a PasswordActivity layout onto the activity's fields and sends clicks on four
 * views to the activity's single onClickView method. The constructor looks up each required id
 * under a source view and casts it where the field needs a type. It keeps the four clickable views
 * in fields so that unbind can detach their listeners later. unbind clears the activity's fields
 * and those listeners, and a second call throws.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class PasswordActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled; unbind sets it to null, and that is how a repeated unbind is
   * detected.
   */
  public PasswordActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the other three view fields exist
   * for the same reason.
   */
  public View viewResetPassword;

  public View viewBack;

  public View viewPasswordSwitch;

  public View viewFingerprintSwitch;

  @UiThread
  public PasswordActivity_ViewBinding(PasswordActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set,
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PasswordActivity_ViewBinding(final PasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent under source, quoting the given description in
    // the message; findRequiredViewAsType also checks the view's class.
    target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
    target.mTitleBarName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleBarName'", TextView.class);
    target.mSwitchDotRL = Utils.findRequiredViewAsType(source, R.id.rl_switch_dot, "field 'mSwitchDotRL'", RelativeLayout.class);
    target.mSwitchBgIV = Utils.findRequiredViewAsType(source, R.id.iv_switch_bg, "field 'mSwitchBgIV'", ImageView.class);
    target.mSwitchDotIV = Utils.findRequiredViewAsType(source, R.id.iv_switch_dot, "field 'mSwitchDotIV'", ImageView.class);
    target.mSwitchTV = Utils.findRequiredViewAsType(source, R.id.tv_switch, "field 'mSwitchTV'", TextView.class);
    target.mFingerprintUnlockLL = Utils.findRequiredViewAsType(source, R.id.ll_fingerprint_unlock, "field 'mFingerprintUnlockLL'", LinearLayout.class);
    target.mFingerprintSwitchBgIV = Utils.findRequiredViewAsType(source, R.id.iv_fingerprint_switch_bg, "field 'mFingerprintSwitchBgIV'", ImageView.class);
    target.mFingerprintSwitchDotRL = Utils.findRequiredViewAsType(source, R.id.rl_fingerprint_switch_dot, "field 'mFingerprintSwitchDotRL'", RelativeLayout.class);
    target.mFingerprintSwitchDotIV = Utils.findRequiredViewAsType(source, R.id.iv_fingerprint_switch_dot, "field 'mFingerprintSwitchDotIV'", ImageView.class);
    target.mFingerprintSwitchTV = Utils.findRequiredViewAsType(source, R.id.tv_fingerprint_switch, "field 'mFingerprintSwitchTV'", TextView.class);
    // The reset row is both a field and a click target, so it is found once untyped, cast into the
    // field, and then kept for unbind.
    view = Utils.findRequiredView(source, R.id.rl_reset_password, "field 'mResetPasswordRL' and method 'onClickView'");
    target.mResetPasswordRL = Utils.castView(view, R.id.rl_reset_password, "field 'mResetPasswordRL'", RelativeLayout.class);
    viewResetPassword = view;
    // DebouncingOnClickListener suppresses repeated clicks in quick succession before forwarding
    // to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // The back row has no field, only a listener; all four listeners call the same onClickView,
    // which has to tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClickView'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_password_switch, "method 'onClickView'");
    viewPasswordSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fingerprint_switch, "method 'onClickView'");
    viewFingerprintSwitch = view;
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
    PasswordActivity target = this.target;
    // target is nulled on the next line, so a second call fails here instead of running the
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarView = null;
    target.mTitleBarName = null;
    target.mSwitchDotRL = null;
    target.mSwitchBgIV = null;
    target.mSwitchDotIV = null;
    target.mSwitchTV = null;
    target.mFingerprintUnlockLL = null;
    target.mFingerprintSwitchBgIV = null;
    target.mFingerprintSwitchDotRL = null;
    target.mFingerprintSwitchDotIV = null;
    target.mFingerprintSwitchTV = null;
    target.mResetPasswordRL = null;

    // Removing the listeners drops the anonymous classes that hold a reference to the activity.
    viewResetPassword.setOnClickListener(null);
    viewResetPassword = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewPasswordSwitch.setOnClickListener(null);
    viewPasswordSwitch = null;
    viewFingerprintSwitch.setOnClickListener(null);
    viewFingerprintSwitch = null;
  }
}
