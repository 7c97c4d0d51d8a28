/*
 * Binds the views of a diary-book screen into the activity's fields and sends clicks from eight
 * views to the activity's single onClick handler, using Butter Knife's Unbinder contract. The
 * constructor looks up each view by resource id, casting it where the field needs a typed view. It
 * also keeps its own references to the clickable views so their listeners can be removed later.
 * unbind is meant to be called once after the constructor: it clears the fields and listeners, and
 * a second call throws.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DiaryBookActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared, which unbind checks before doing anything else.
   */
  public DiaryBookActivity target;

  /**
   * Held so unbind can remove the click listener; unbind dereferences this and the other seven
   * view fields without a null check.
   */
  public View bookNameLayoutView;

  public View emptyLayoutView;

  public View uploadView;

  public View backView;

  public View sortView;

  public View showListView;

  public View showGridView;

  public View addDiaryView;

  @UiThread
  public DiaryBookActivity_ViewBinding(DiaryBookActivity activity) {
    // Uses the window's decor view as the root, so every id is searched across the whole window;
    // the activity's content view must already be set or the required lookups fail.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public DiaryBookActivity_ViewBinding(DiaryBookActivity activity, View rootView) {
    this.target = activity;

    // findRequiredView fails with the quoted description if the id is not under rootView, so a
    // layout missing one of these ids fails here rather than leaving a null field.
    activity.mTitleBarView = Utils.findRequiredView(rootView, R.id.rl_title_bar, "field 'mTitleBarView'");
    View view = Utils.findRequiredView(rootView, R.id.ll_book_name, "field 'mBookNameLL' and method 'onClick'");
    // The view is first found untyped because it serves both the field and the listener; castView
    // checks that it is a LinearLayout, and the untyped reference is kept for unbind.
    activity.mBookNameLL = Utils.castView(view, R.id.ll_book_name, "field 'mBookNameLL'", LinearLayout.class);
    this.bookNameLayoutView = view;
    // DebouncingOnClickListener drops taps that arrive while an earlier click is still being
    // handled, so a rapid double tap reaches onClick once. The clicked view is passed on so
    // onClick can tell the sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
    activity.mBookNameTV = Utils.findRequiredViewAsType(rootView, R.id.tv_book_name, "field 'mBookNameTV'", TextView.class);
    activity.mDiaryNumTV = Utils.findRequiredViewAsType(rootView, R.id.tv_diary_num, "field 'mDiaryNumTV'", TextView.class);
    activity.mSortIV = Utils.findRequiredViewAsType(rootView, R.id.iv_sort, "field 'mSortIV'", ImageView.class);
    activity.mShowListIV = Utils.findRequiredViewAsType(rootView, R.id.iv_show_list, "field 'mShowListIV'", ImageView.class);
    activity.mShowGridIV = Utils.findRequiredViewAsType(rootView, R.id.iv_show_grid, "field 'mShowGridIV'", ImageView.class);
    activity.mRefreshLayout = Utils.findRequiredViewAsType(rootView, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    activity.mRecyclerView = Utils.findRequiredViewAsType(rootView, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    View view2 = Utils.findRequiredView(rootView, R.id.emptyView, "field 'mEmptyView' and method 'onClick'");
    // mEmptyView is a plain View, so it is assigned without a cast.
    activity.mEmptyView = view2;
    this.emptyLayoutView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
    activity.mBookListLL = Utils.findRequiredViewAsType(rootView, R.id.ll_book_list, "field 'mBookListLL'", LinearLayout.class);
    activity.mRecyclerViewBookList = Utils.findRequiredViewAsType(rootView, R.id.recyclerViewBookList, "field 'mRecyclerViewBookList'", RecyclerView.class);
    activity.mLlEmptyView = Utils.findRequiredViewAsType(rootView, R.id.ll_emptyView, "field 'mLlEmptyView'", LinearLayout.class);
    View view3 = Utils.findRequiredView(rootView, R.id.upload, "field 'mUpload' and method 'onClick'");
    activity.mUpload = Utils.castView(view3, R.id.upload, "field 'mUpload'", ImageView.class);
    this.uploadView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
    // The back, sort, list, grid and add-diary views have no activity field; they only forward
    // clicks, so only this binding holds references to them.
    View view4 = Utils.findRequiredView(rootView, R.id.rl_back, "method 'onClick'");
    this.backView = view4;
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
    View view5 = Utils.findRequiredView(rootView, R.id.ll_sort, "method 'onClick'");
    this.sortView = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
    View view6 = Utils.findRequiredView(rootView, R.id.ll_show_list, "method 'onClick'");
    this.showListView = view6;
    view6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
    View view7 = Utils.findRequiredView(rootView, R.id.ll_show_grid, "method 'onClick'");
    this.showGridView = view7;
    view7.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
    View view8 = Utils.findRequiredView(rootView, R.id.iv_add_diary, "method 'onClick'");
    this.addDiaryView = view8;
    view8.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaryBookActivity activity = this.target;
    // A null target means unbind has already run; throwing here makes a second unbind fail loudly
    // instead of passing silently.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the remaining steps so any later call to unbind is caught by the check above.
    this.target = null;

    // Dropping the activity's view references means code in the activity that runs after unbind
    // sees null for each of these fields.
    activity.mTitleBarView = null;
    activity.mBookNameLL = null;
    activity.mBookNameTV = null;
    activity.mDiaryNumTV = null;
    activity.mSortIV = null;
    activity.mShowListIV = null;
    activity.mShowGridIV = null;
    activity.mRefreshLayout = null;
    activity.mRecyclerView = null;
    activity.mEmptyView = null;
    activity.mBookListLL = null;
    activity.mRecyclerViewBookList = null;
    activity.mLlEmptyView = null;
    activity.mUpload = null;

    // Each listener captures the activity, so removing it cuts the link from the view to the
    // activity before the binding's own reference is dropped.
    this.bookNameLayoutView.setOnClickListener(null);
    this.bookNameLayoutView = null;
    this.emptyLayoutView.setOnClickListener(null);
    this.emptyLayoutView = null;
    this.uploadView.setOnClickListener(null);
    this.uploadView = null;
    this.backView.setOnClickListener(null);
    this.backView = null;
    this.sortView.setOnClickListener(null);
    this.sortView = null;
    this.showListView.setOnClickListener(null);
    this.showListView = null;
    this.showGridView.setOnClickListener(null);
    this.showGridView = null;
    this.addDiaryView.setOnClickListener(null);
    this.addDiaryView = null;
  }
}
