/*
 * Connects a DiaryBgActivity to its layout. The constructor looks up each required view by id,
 * stores it in the activity's fields, and gives three views debounced click listeners that all
 * forward to the activity's onViewClicked. Those three views are also kept in this binding's own
 * fields so that unbind can detach their listeners.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class DiaryBgActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses it as its already-cleared flag.
   */
  public DiaryBgActivity target;

  public View emptyView;

  public View rightImageView;

  public View backView;

  @UiThread
  public DiaryBgActivity_ViewBinding(DiaryBgActivity target) {
    // Searches from the window's decor view, so the layout must already be inflated, because
    // findRequiredView fails on any missing id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiaryBgActivity_ViewBinding(final DiaryBgActivity target, View source) {
    this.target = target;

    View view;
    target.mRootLL = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mRootLL'", LinearLayout.class);
    target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
    target.mTitleBarNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleBarNameTV'", TextView.class);
    // The description string is used only in Butter Knife's error message when the id is missing.
    view = Utils.findRequiredView(source, R.id.emptyView, "field 'mEmptyView' and method 'onViewClicked'");
    target.mEmptyView = view;
  emptyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mBottomTabRecyclerView = Utils.findRequiredViewAsType(source, R.id.bottomTabRecyclerView, "field 'mBottomTabRecyclerView'", RecyclerView.class);
    target.mRadiusBg = Utils.findRequiredView(source, R.id.radius_bg, "field 'mRadiusBg'");
    target.mTopSearch = Utils.findRequiredView(source, R.id.ll_title_right_image, "field 'mTopSearch'");
    view = Utils.findRequiredView(source, R.id.iv_title_right, "field 'mRightImage' and method 'onViewClicked'");
    // castView checks that the view is an ImageView, while the uncast View is kept for unbinding.
    target.mRightImage = Utils.castView(view, R.id.iv_title_right, "field 'mRightImage'", ImageView.class);
  rightImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back button has no activity field, only a click handler.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
  backView = view;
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
    DiaryBgActivity target = this.target;
    // A second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLL = null;
    target.mTitleBarView = null;
    target.mTitleBarNameTV = null;
    target.mEmptyView = null;
    target.mBottomTabRecyclerView = null;
    target.mRadiusBg = null;
    target.mTopSearch = null;
    target.mRightImage = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listeners.
    emptyView.setOnClickListener(null);
    emptyView = null;
    rightImageView.setOnClickListener(null);
    rightImageView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
