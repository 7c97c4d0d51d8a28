/*
 * Binds DiaryTemplateActivity's title bar, tab bar and background views by id into its fields.
 * Clicks on the empty area, the title-right image and the back button go to onViewClicked through
 * a debouncing listener that drops quick repeat clicks. The three clickable views are also kept in
 * binder fields so unbind can remove their listeners after the activity fields are nulled; unbind
 * works only once.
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

public class DiaryTemplateActivity_ViewBinding implements Unbinder {
  public DiaryTemplateActivity activity;

  public View emptyView;

  public View rightImageView;

  public View backView;

  @UiThread
  public DiaryTemplateActivity_ViewBinding(DiaryTemplateActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public DiaryTemplateActivity_ViewBinding(final DiaryTemplateActivity target, View source) {
    this.activity = target;

    target.mRootLL = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mRootLL'", LinearLayout.class);
    target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
    target.mTitleBarNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleBarNameTV'", TextView.class);
    View view;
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
    target.mRightImage = Utils.castView(view, R.id.iv_title_right, "field 'mRightImage'", ImageView.class);
    rightImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // rl_back gets a click handler but no activity field, so backView is its only reference.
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
    DiaryTemplateActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling activity first makes a second unbind throw the IllegalStateException above.
    this.activity = null;

    target.mRootLL = null;
    target.mTitleBarView = null;
    target.mTitleBarNameTV = null;
    target.mEmptyView = null;
    target.mBottomTabRecyclerView = null;
    target.mRadiusBg = null;
    target.mTopSearch = null;
    target.mRightImage = null;

    // Listeners are removed through the binder fields because the activity fields are already
    // null; this also drops each listener's captured reference to the activity.
    emptyView.setOnClickListener(null);
    emptyView = null;
    rightImageView.setOnClickListener(null);
    rightImageView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
