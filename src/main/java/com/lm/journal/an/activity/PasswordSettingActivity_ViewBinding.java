/*
 * Fills PasswordSettingActivity's title bar, title and tip texts, four dot images and input field
 * from a source view, and sends clicks on the back row to onClickView. unbind nulls those fields,
 * removes the back listener and throws if called a second time.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class PasswordSettingActivity_ViewBinding implements Unbinder {
  public PasswordSettingActivity target;

  public View viewBack;

  @UiThread
  public PasswordSettingActivity_ViewBinding(PasswordSettingActivity target) {
    // Searches from the window's decor view, so the content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PasswordSettingActivity_ViewBinding(final PasswordSettingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when its id is missing under source, quoting the field name in the
    // message; the typed lookups also check the view's class.
    target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
    target.mTitleNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleNameTV'", TextView.class);
    target.mPwdTipsTV = Utils.findRequiredViewAsType(source, R.id.tv_pwd_tip, "field 'mPwdTipsTV'", TextView.class);
    target.mPw1IV = Utils.findRequiredViewAsType(source, R.id.iv_pw1, "field 'mPw1IV'", ImageView.class);
    target.mPw2IV = Utils.findRequiredViewAsType(source, R.id.iv_pw2, "field 'mPw2IV'", ImageView.class);
    target.mPw3IV = Utils.findRequiredViewAsType(source, R.id.iv_pw3, "field 'mPw3IV'", ImageView.class);
    target.mPw4IV = Utils.findRequiredViewAsType(source, R.id.iv_pw4, "field 'mPw4IV'", ImageView.class);
    target.mPwdET = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mPwdET'", EditText.class);
    // The back row has no field; it is kept in viewBack only so unbind can remove its listener.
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
    PasswordSettingActivity target = this.target;
    // target is nulled right after this check, which makes any later call to unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarView = null;
    target.mTitleNameTV = null;
    target.mPwdTipsTV = null;
    target.mPw1IV = null;
    target.mPw2IV = null;
    target.mPw3IV = null;
    target.mPw4IV = null;
    target.mPwdET = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
