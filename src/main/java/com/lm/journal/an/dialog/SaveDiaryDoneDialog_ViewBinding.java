/*
 * Connects a SaveDiaryDoneDialog to its layout and later releases it. The two-argument constructor
 * finds each required view under a source view. It writes the content text, the recommend view,
 * the two panel roots and the five stars into the dialog's fields, and gives ten views a click
 * listener that calls the dialog's onClick. The views with listeners are also kept here, so unbind
 * can clear the dialog's fields, detach every listener and drop its own references. The dialog's
 * content view must be set before binding, and unbind can run only once.
 */
package com.lm.journal.an.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class SaveDiaryDoneDialog_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind is detected.
   */
  public SaveDiaryDoneDialog target;

  public View viewRecommend;

  public View viewStar1;

  public View viewStar2;

  public View viewStar3;

  public View viewStar4;

  public View viewStar5;

  public View viewClose;

  public View viewSaveImage;

  public View viewPraiseClose;

  public View viewCommit;

  @UiThread
  public SaveDiaryDoneDialog_ViewBinding(SaveDiaryDoneDialog target) {
    // Uses the window's decor view as the search root for every lookup, so the dialog's layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SaveDiaryDoneDialog_ViewBinding(final SaveDiaryDoneDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if tv_content is absent under source or is not a TextView.
    target.mContentTV = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTV'", TextView.class);
    // The recommend view is both a dialog field and a click target, so it is stored twice: in the
    // dialog for visibility changes, and here so its listener can be removed.
    view = Utils.findRequiredView(source, R.id.ll_recommend, "field 'mRecommendView' and method 'onClick'");
    target.mRecommendView = view;
    viewRecommend = view;
    // Every listener routes to the single onClick, which tells the views apart by id; the
    // debouncing listener suppresses rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The panel roots are only shown or hidden by the dialog and get no listener, so nothing is
    // kept for them here.
    target.rl_save_root = Utils.findRequiredView(source, R.id.rl_save_root, "field 'rl_save_root'");
    target.ll_praise_root = Utils.findRequiredView(source, R.id.ll_praise_root, "field 'll_praise_root'");
    view = Utils.findRequiredView(source, R.id.iv_star1, "field 'mStarIV1' and method 'onClick'");
    target.mStarIV1 = Utils.castView(view, R.id.iv_star1, "field 'mStarIV1'", ImageView.class);
    viewStar1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_star2, "field 'mStarIV2' and method 'onClick'");
    target.mStarIV2 = Utils.castView(view, R.id.iv_star2, "field 'mStarIV2'", ImageView.class);
    viewStar2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_star3, "field 'mStarIV3' and method 'onClick'");
    target.mStarIV3 = Utils.castView(view, R.id.iv_star3, "field 'mStarIV3'", ImageView.class);
    viewStar3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_star4, "field 'mStarIV4' and method 'onClick'");
    target.mStarIV4 = Utils.castView(view, R.id.iv_star4, "field 'mStarIV4'", ImageView.class);
    viewStar4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_star5, "field 'mStarIV5' and method 'onClick'");
    target.mStarIV5 = Utils.castView(view, R.id.iv_star5, "field 'mStarIV5'", ImageView.class);
    viewStar5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These four views are click targets only and have no field in the dialog.
    view = Utils.findRequiredView(source, R.id.ll_close, "method 'onClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_save_image, "method 'onClick'");
    viewSaveImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_praise_close, "method 'onClick'");
    viewPraiseClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_commit, "method 'onClick'");
    viewCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SaveDiaryDoneDialog target = this.target;
    // Throws on a second call instead of working on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentTV = null;
    target.mRecommendView = null;
    target.rl_save_root = null;
    target.ll_praise_root = null;
    target.mStarIV1 = null;
    target.mStarIV2 = null;
    target.mStarIV3 = null;
    target.mStarIV4 = null;
    target.mStarIV5 = null;

    // Detaching each listener drops the anonymous listener that captured the dialog, so the views
    // no longer hold a reference to it.
    viewRecommend.setOnClickListener(null);
    viewRecommend = null;
    viewStar1.setOnClickListener(null);
    viewStar1 = null;
    viewStar2.setOnClickListener(null);
    viewStar2 = null;
    viewStar3.setOnClickListener(null);
    viewStar3 = null;
    viewStar4.setOnClickListener(null);
    viewStar4 = null;
    viewStar5.setOnClickListener(null);
    viewStar5 = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewSaveImage.setOnClickListener(null);
    viewSaveImage = null;
    viewPraiseClose.setOnClickListener(null);
    viewPraiseClose = null;
    viewCommit.setOnClickListener(null);
    viewCommit = null;
  }
}
