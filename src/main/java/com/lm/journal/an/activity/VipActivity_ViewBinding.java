/*
 * Butter Knife binding for VipActivity. It looks up each view by id under the given root, assigns
 * it to the activity's fields, and sends clicks on back, subscribe and tv_login to the activity's
 * onClick through debouncing listeners. unbind clears those fields and listeners, and it may run
 * only once.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class VipActivity_ViewBinding implements Unbinder {
  public VipActivity activity;

  public View backView;

  public View subscribeButton;

  public View loginView;

  @UiThread
  public VipActivity_ViewBinding(VipActivity activity) {
    // Uses the window's decor view as the root for every lookup.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public VipActivity_ViewBinding(final VipActivity activity, View source) {
    this.activity = activity;

    View view;
    // findRequiredView throws when the id is missing; the quoted text names the field and method
    // for that error. The view is assigned to the field, kept for unbind, and given the click
    // listener.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    activity.mBack = view;
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    activity.mHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'mHeader'", ImageView.class);
    activity.mUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mUserName'", TextView.class);
    activity.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.subscribe, "field 'mSubscribe' and method 'onClick'");
    // castView checks that the view found is a TextView before it is assigned to the typed field.
    activity.mSubscribe = Utils.castView(view, R.id.subscribe, "field 'mSubscribe'", TextView.class);
    // Clickable views are held here only so unbind can detach their listeners.
    subscribeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    activity.mSubscribeView = Utils.findRequiredView(source, R.id.subscribeView, "field 'mSubscribeView'");
    activity.mVipStateDesc = Utils.findRequiredViewAsType(source, R.id.vip_state_desc, "field 'mVipStateDesc'", TextView.class);
    activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    activity.mVipLogo = Utils.findRequiredViewAsType(source, R.id.vip_logo, "field 'mVipLogo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'mLoginTv' and method 'onClick'");
    activity.mLoginTv = Utils.castView(view, R.id.tv_login, "field 'mLoginTv'", TextView.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipActivity activity = this.activity;
    // A second unbind finds the activity already nulled and throws.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.mBack = null;
    activity.mHeader = null;
    activity.mUserName = null;
    activity.mPrice = null;
    activity.mSubscribe = null;
    activity.mSubscribeView = null;
    activity.mVipStateDesc = null;
    activity.mRecyclerView = null;
    activity.mVipLogo = null;
    activity.mLoginTv = null;

    // Removing the listeners means the views no longer call back into the activity.
    backView.setOnClickListener(null);
    backView = null;
    subscribeButton.setOnClickListener(null);
    subscribeButton = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
