/*
 * Connects a PraiseDialog's views to its fields and click handler, and later undoes that
 * connection. The two-argument constructor finds each view by id under a source view. It stores
 * the five star images in the dialog's mStarIV fields and keeps every clicked view in its own
 * field here, so that unbind can clear the dialog fields, detach each listener and drop these
 * references. The dialog's content must be set before binding, and unbind may run only once.
 */
package com.lm.journal.an.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class PraiseDialog_ViewBinding implements Unbinder {
  /**
   * Holds the bound dialog until unbind runs; a null value here marks the bindings as cleared.
   */
  public PraiseDialog target;

  /**
   * The clicked views are kept here rather than in the dialog, because these references are what
   * let unbind remove the listeners attached below.
   */
  public View viewStar1;

  public View viewStar2;

  public View viewStar3;

  public View viewStar4;

  public View viewStar5;

  public View viewClose;

  public View viewCommit;

  /**
   * Searches the dialog window's decor view, so the dialog's layout must already be set or the
   * required lookups fail.
   */
  @UiThread
  public PraiseDialog_ViewBinding(PraiseDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PraiseDialog_ViewBinding(final PraiseDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source, and castView throws if the view is
    // not an ImageView; the quoted text names the field and method in that error message.
    view = Utils.findRequiredView(source, R.id.iv_star1, "field 'mStarIV1' and method 'onClickView'");
    target.mStarIV1 = Utils.castView(view, R.id.iv_star1, "field 'mStarIV1'", ImageView.class);
    viewStar1 = view;
    // Every view forwards to the same onClickView, so the dialog tells the views apart by the id
    // of v; the debouncing listener suppresses rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_star2, "field 'mStarIV2' and method 'onClickView'");
    target.mStarIV2 = Utils.castView(view, R.id.iv_star2, "field 'mStarIV2'", ImageView.class);
    viewStar2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_star3, "field 'mStarIV3' and method 'onClickView'");
    target.mStarIV3 = Utils.castView(view, R.id.iv_star3, "field 'mStarIV3'", ImageView.class);
    viewStar3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_star4, "field 'mStarIV4' and method 'onClickView'");
    target.mStarIV4 = Utils.castView(view, R.id.iv_star4, "field 'mStarIV4'", ImageView.class);
    viewStar4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_star5, "field 'mStarIV5' and method 'onClickView'");
    target.mStarIV5 = Utils.castView(view, R.id.iv_star5, "field 'mStarIV5'", ImageView.class);
    viewStar5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // The close and commit views are bound only for clicks, so the dialog gets no field for them.
    view = Utils.findRequiredView(source, R.id.ll_close, "method 'onClickView'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_commit, "method 'onClickView'");
    viewCommit = view;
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
    PraiseDialog target = this.target;
    // target was set to null by the first call, so a second unbind throws instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStarIV1 = null;
    target.mStarIV2 = null;
    target.mStarIV3 = null;
    target.mStarIV4 = null;
    target.mStarIV5 = null;

    // Removing each listener drops the anonymous listener that captured the dialog as target, so
    // the views stop keeping the dialog reachable.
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
    viewCommit.setOnClickListener(null);
    viewCommit = null;
  }
}
