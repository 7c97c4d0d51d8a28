/*
 * Connects HomeActivity's header, user, VIP, AI duck, list and layout fields to views found in a
 * root view. It routes taps on fourteen views to the activity's single onClickView, which must
 * tell them apart by id. Some views are both a field and a click source, and others are only click
 * sources. Each click source is also kept in a field here, so unbind can detach its listener after
 * first nulling every view field on the activity.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class HomeActivity_ViewBinding implements Unbinder {
  public HomeActivity target;

  /**
   * Each of these fields holds a view that got a click listener in the constructor, and unbind
   * uses it to remove that listener.
   */
  public View userStateView;

  public View addDiaryView;

  public View vipView;

  public View vipLogoView;

  public View vipIsFailureView;

  public View aiDuckView;

  public View userInfoView;

  public View recommendView;

  public View shopView;

  public View duckView;

  public View searchView;

  public View utilView;

  public View messageView;

  public View aiCloseView;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Binding from the decor view needs setContentView to have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    // Reused for every view that needs both a lookup and a listener, so it is reassigned at each
    // such step.
    View view;
    target.mHeaderIV = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'mHeaderIV'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mUserName'", TextView.class);
    target.mUserState = Utils.findRequiredViewAsType(source, R.id.tv_user_state, "field 'mUserState'", TextView.class);
    target.mDuckText = Utils.findRequiredViewAsType(source, R.id.duck_text, "field 'mDuckText'", TextView.class);
    target.mHonor = Utils.findRequiredViewAsType(source, R.id.honor, "field 'mHonor'", ImageView.class);
    // The plain View is found first, then castView checks that it is an ImageView. A view with the
    // right id but another class fails at the cast, and the message names the field.
    view = Utils.findRequiredView(source, R.id.iv_user_state, "field 'mIvDuck' and method 'onClickView'");
    target.mIvDuck = Utils.castView(view, R.id.iv_user_state, "field 'mIvDuck'", ImageView.class);
    userStateView = view;
    // The debounced listener passes the tapped view to onClickView, so the activity has to switch
    // on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'mBottomLayout'", RelativeLayout.class);
    // The cast fixes the class this view must have in the layout: the ll_top view must be a
    // RelativeLayout or a subclass, or binding throws.
    target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'mTopLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_add_diary, "field 'mAddDiary' and method 'onClickView'");
    target.mAddDiary = Utils.castView(view, R.id.iv_add_diary, "field 'mAddDiary'", ImageView.class);
    addDiaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.jump_to_vip_view, "field 'mVipView' and method 'onClickView'");
    // Stored without a cast because the field accepts any View.
    target.mVipView = view;
    vipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_logo, "field 'mVipLogo' and method 'onClickView'");
    target.mVipLogo = Utils.castView(view, R.id.vip_logo, "field 'mVipLogo'", ImageView.class);
    vipLogoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_is_failure, "field 'mVipIsFailure' and method 'onClickView'");
    target.mVipIsFailure = Utils.castView(view, R.id.vip_is_failure, "field 'mVipIsFailure'", TextView.class);
    vipIsFailureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mAIDuckRL = Utils.findRequiredViewAsType(source, R.id.rl_ai_duck, "field 'mAIDuckRL'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_ai_duck, "field 'mAIDuckIV' and method 'onClickView'");
    target.mAIDuckIV = Utils.castView(view, R.id.iv_ai_duck, "field 'mAIDuckIV'", ImageView.class);
    aiDuckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mHomeTopIV = Utils.findRequiredViewAsType(source, R.id.iv_home_top, "field 'mHomeTopIV'", ImageView.class);
    // From here on, the views have no field on the activity. They are bound only for clicks and
    // are kept only in this class.
    view = Utils.findRequiredView(source, R.id.ll_user_info, "method 'onClickView'");
    userInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_recommend, "method 'onClickView'");
    recommendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shop, "method 'onClickView'");
    shopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.duck, "method 'onClickView'");
    duckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_search, "method 'onClickView'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_util, "method 'onClickView'");
    utilView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_message, "method 'onClickView'");
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ai_close, "method 'onClickView'");
    aiCloseView = view;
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
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw at the check above.
    this.target = null;

    // Drops the activity's references to its bound views.
    target.mHeaderIV = null;
    target.mUserName = null;
    target.mUserState = null;
    target.mDuckText = null;
    target.mHonor = null;
    target.mIvDuck = null;
    target.mRecyclerView = null;
    target.mBottomLayout = null;
    target.mTopLayout = null;
    target.mAddDiary = null;
    target.mTvMessage = null;
    target.mVipView = null;
    target.mVipLogo = null;
    target.mVipIsFailure = null;
    target.mAIDuckRL = null;
    target.mAIDuckIV = null;
    target.mHomeTopIV = null;

    // Each listener set in the constructor is removed before its field is cleared, so the detached
    // views stop calling onClickView on the activity.
    userStateView.setOnClickListener(null);
    userStateView = null;
    addDiaryView.setOnClickListener(null);
    addDiaryView = null;
    vipView.setOnClickListener(null);
    vipView = null;
    vipLogoView.setOnClickListener(null);
    vipLogoView = null;
    vipIsFailureView.setOnClickListener(null);
    vipIsFailureView = null;
    aiDuckView.setOnClickListener(null);
    aiDuckView = null;
    userInfoView.setOnClickListener(null);
    userInfoView = null;
    recommendView.setOnClickListener(null);
    recommendView = null;
    shopView.setOnClickListener(null);
    shopView = null;
    duckView.setOnClickListener(null);
    duckView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    utilView.setOnClickListener(null);
    utilView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    // This is the last of the fourteen click sources. A listener added in the constructor needs a
    // matching removal here, or the view keeps a reference to the activity.
    aiCloseView.setOnClickListener(null);
    aiCloseView = null;
  }
}
