/*
 * Looks up the sticker screen's views by id under a given root view and stores them in the
 * activity's fields. Every clickable view is routed to the activity's single onViewClicked method
 * through a debouncing listener: the empty area, up, sticker, collect, in-shop, setup, cutout,
 * back and search. The binder keeps its own reference to each clickable view, so unbind can detach
 * those listeners after the activity fields are cleared. Construction needs the activity's layout
 * already inflated, and unbind works only once per binder.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DiaryStickerActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which is how a second unbind call is detected.
   */
  public DiaryStickerActivity activity;

  /**
   * The View fields from here down hold the click-bound views independently of the activity's
   * fields, so unbind can still reach them to remove their listeners.
   */
  public View emptyView;

  public View upView;

  public View stickerView;

  public View collectView;

  public View highLightView;

  public View setupView;

  public View cutoutView;

  /**
   * Back and search have no activity field at all, so these two fields are the only references to
   * them.
   */
  public View backView;

  public View searchView;

  /**
   * Searches the whole window's decor view, so the activity's layout must already be inflated or
   * the required lookups below fail.
   */
  @UiThread
  public DiaryStickerActivity_ViewBinding(DiaryStickerActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public DiaryStickerActivity_ViewBinding(final DiaryStickerActivity target, View source) {
    this.activity = target;

    target.mRootLL = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mRootLL'", LinearLayout.class);
    target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
    target.mTitleBarNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleBarNameTV'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.emptyView, "field 'mEmptyView' and method 'onViewClicked'");
    target.mEmptyView = view;
    emptyView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a fast
    // double tap runs onViewClicked once; passing the view on lets the activity switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTagRecyclerView = Utils.findRequiredViewAsType(source, R.id.tagRecyclerView, "field 'mTagRecyclerView'", RecyclerView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mBottomTabRecyclerView = Utils.findRequiredViewAsType(source, R.id.bottomTabRecyclerView, "field 'mBottomTabRecyclerView'", RecyclerView.class);
    // Found as a plain View and then cast, so the same object fills the typed activity field and
    // the binder's listener holder.
    view = Utils.findRequiredView(source, R.id.ll_up, "field 'mUpLL' and method 'onViewClicked'");
    target.mUpLL = Utils.castView(view, R.id.ll_up, "field 'mUpLL'", LinearLayout.class);
    upView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRadiusBg = Utils.findRequiredView(source, R.id.radius_bg, "field 'mRadiusBg'");
    view = Utils.findRequiredView(source, R.id.ll_sticker, "field 'mStickerLL' and method 'onViewClicked'");
    target.mStickerLL = Utils.castView(view, R.id.ll_sticker, "field 'mStickerLL'", LinearLayout.class);
    stickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_collect, "field 'mCollectLL' and method 'onViewClicked'");
    target.mCollectLL = Utils.castView(view, R.id.ll_collect, "field 'mCollectLL'", LinearLayout.class);
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mStickerCollectRL = Utils.findRequiredViewAsType(source, R.id.rl_sticker_collect, "field 'mStickerCollectRL'", RelativeLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mCollectRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mCollectRecyclerView'", RecyclerView.class);
    target.mCollectTips = Utils.findRequiredViewAsType(source, R.id.tv_collect_tips, "field 'mCollectTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_in_shop, "field 'mHighLightView' and method 'onViewClicked'");
    target.mHighLightView = view;
    highLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setup, "field 'mSetup' and method 'onViewClicked'");
    target.mSetup = view;
    setupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cutout, "field 'mCutoutView' and method 'onViewClicked'");
    target.mCutoutView = view;
    cutoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mCutoutRecyclerView = Utils.findRequiredViewAsType(source, R.id.cutoutRecyclerView, "field 'mCutoutRecyclerView'", RecyclerView.class);
    // rl_back and ll_search get only a listener; no activity field is assigned for them.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_search, "method 'onViewClicked'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaryStickerActivity target = this.activity;
    // This check turns a repeated unbind into a clear exception rather than a NullPointerException
    // on the already-cleared views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // Nulling the activity's view fields means the activity no longer holds on to the views after
    // unbind.
    target.mRootLL = null;
    target.mTitleBarView = null;
    target.mTitleBarNameTV = null;
    target.mEmptyView = null;
    target.mTagRecyclerView = null;
    target.mViewPager = null;
    target.mBottomTabRecyclerView = null;
    target.mUpLL = null;
    target.mRadiusBg = null;
    target.mStickerLL = null;
    target.mCollectLL = null;
    target.mStickerCollectRL = null;
    target.mRefreshLayout = null;
    target.mCollectRecyclerView = null;
    target.mCollectTips = null;
    target.mHighLightView = null;
    target.mSetup = null;
    target.mCutoutView = null;
    target.mCutoutRecyclerView = null;

    // Listeners are removed through the binder's own references because the matching activity
    // fields were just nulled; each listener captured the activity, so removing it also drops that
    // reference from the view.
    emptyView.setOnClickListener(null);
    emptyView = null;
    upView.setOnClickListener(null);
    upView = null;
    stickerView.setOnClickListener(null);
    stickerView = null;
    collectView.setOnClickListener(null);
    collectView = null;
    highLightView.setOnClickListener(null);
    highLightView = null;
    setupView.setOnClickListener(null);
    setupView = null;
    cutoutView.setOnClickListener(null);
    cutoutView = null;
    backView.setOnClickListener(null);
    backView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
