/*
 * Connects ModifyUserInfoActivity's annotated fields to views in its layout and sends six
 * clickable views to its OnClickView handler. The constructor looks up each view by id and fails
 * at once if a required one is missing. unbind reverses the work, clearing the activity fields and
 * removing every click listener so the views no longer reach the activity.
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

public class ModifyUserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks these bindings as already released.
   */
  public ModifyUserInfoActivity target;

  /**
   * Kept so unbind can remove the listeners it set; tv_logout is both a field target and a click
   * target.
   */
  public View logoutView;
  public View backView;
  public View modifyHeadView;
  public View modifyNameView;
  public View bindView;
  public View honorView;

  @UiThread
  public ModifyUserInfoActivity_ViewBinding(ModifyUserInfoActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyUserInfoActivity_ViewBinding(final ModifyUserInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description when the id is absent, naming the field
    // or method that needed it.
    target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitle'", TextView.class);
    // One lookup serves both the mLogout field and the click handler, so the view is cast
    // separately for the field.
    view = Utils.findRequiredView(source, R.id.tv_logout, "field 'mLogout' and method 'OnClickView'");
    target.mLogout = Utils.castView(view, R.id.tv_logout, "field 'mLogout'", TextView.class);
    logoutView = view;
    // Debounced listeners drop further taps that arrive within the debounce window, so a double
    // tap runs OnClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    target.mUserImg = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'mUserImg'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mUserBindName = Utils.findRequiredViewAsType(source, R.id.user_bind, "field 'mUserBindName'", TextView.class);
    target.mHonorName = Utils.findRequiredViewAsType(source, R.id.honor_name, "field 'mHonorName'", TextView.class);
    target.mHonor = Utils.findRequiredViewAsType(source, R.id.honor, "field 'mHonor'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'OnClickView'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_modify_head, "method 'OnClickView'");
    modifyHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_modify_name, "method 'OnClickView'");
    modifyNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bind, "method 'OnClickView'");
    bindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_honor, "method 'OnClickView'");
    honorView = view;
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
    ModifyUserInfoActivity target = this.target;
    // A second unbind throws, because the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarView = null;
    target.mTitle = null;
    target.mLogout = null;
    target.mUserImg = null;
    target.mUserName = null;
    target.mUserBindName = null;
    target.mHonorName = null;
    target.mHonor = null;

    // Removing listeners before nulling the fields keeps the views from calling OnClickView on an
    // unbound activity.
    logoutView.setOnClickListener(null);
    logoutView = null;
    backView.setOnClickListener(null);
    backView = null;
    modifyHeadView.setOnClickListener(null);
    modifyHeadView = null;
    modifyNameView.setOnClickListener(null);
    modifyNameView = null;
    bindView.setOnClickListener(null);
    bindView = null;
    honorView.setOnClickListener(null);
    honorView = null;
  }
}
