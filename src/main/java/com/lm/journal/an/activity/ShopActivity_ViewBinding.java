/*
 * Wires ShopActivity's annotated fields to views found by id under a root view. It attaches click
 * listeners to the four clickable views, each forwarding to OnClickView. References to those
 * clickable views are kept so that unbind can detach their listeners and null every field, after
 * which the binding cannot be used again.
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

import com.google.android.material.appbar.AppBarLayout;
import com.lm.journal.an.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ShopActivity_ViewBinding implements Unbinder {
  public ShopActivity target;

  public View vipClickView;
  public View backClickView;
  public View managerClickView;
  public View searchClickView;

  @UiThread
  public ShopActivity_ViewBinding(ShopActivity target) {
    // Uses the window's decor view as the root, so every id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopActivity_ViewBinding(final ShopActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the quoted text names the field in the
    // error message.
    target.mTopView = Utils.findRequiredView(source, R.id.rl_top, "field 'mTopView'");
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.shop_indicator, "field 'mIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.shop_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mTopImage = Utils.findRequiredViewAsType(source, R.id.top_image_real, "field 'mTopImage'", ImageView.class);
    target.mBackImage = Utils.findRequiredViewAsType(source, R.id.top_image, "field 'mBackImage'", ImageView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    // One lookup serves both the mJumpView field and the click binding for the banner.
    view = Utils.findRequiredView(source, R.id.ll_vip, "field 'mJumpView' and method 'OnClickView'");
    target.mJumpView = view;
    vipClickView = view;
    // DebouncingOnClickListener drops a click that follows too soon after another, then calls
    // doClick for the ones it accepts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    target.mInfoLogo = Utils.findRequiredViewAsType(source, R.id.info_logo, "field 'mInfoLogo'", ImageView.class);
    target.mInfoDesc = Utils.findRequiredViewAsType(source, R.id.info_desc, "field 'mInfoDesc'", TextView.class);
    target.mCanJump = Utils.findRequiredView(source, R.id.canJump, "field 'mCanJump'");
    // Views bound only for clicks are kept in fields so that unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'OnClickView'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_manager, "method 'OnClickView'");
    managerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_search, "method 'OnClickView'");
    searchClickView = view;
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
    ShopActivity target = this.target;
    // A second unbind fails fast, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopView = null;
    target.mIndicator = null;
    target.mViewPager = null;
    target.mTopImage = null;
    target.mBackImage = null;
    target.mAppBarLayout = null;
    target.mJumpView = null;
    target.mInfoLogo = null;
    target.mInfoDesc = null;
    target.mCanJump = null;

    // Removing the listeners stops these views from holding references back to the activity.
    vipClickView.setOnClickListener(null);
    vipClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
    managerClickView.setOnClickListener(null);
    managerClickView = null;
    searchClickView.setOnClickListener(null);
    searchClickView = null;
  }
}
