/*
 * Connects RecommendDetailActivity's view fields and click handler to a view tree, and undoes this
 * in unbind. The constructor looks up each id in the source view and stores it in the matching
 * activity field. It routes clicks on praise, collect, more and toWrite to the activity's onClick.
 * It also keeps its own references to those four clickable views, so that unbind can detach their
 * listeners after clearing the activity fields. unbind may run only once.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.lm.journal.an.weiget.LikeAnimView;

public class RecommendDetailActivity_ViewBinding implements Unbinder {
  public RecommendDetailActivity target;

  /**
   * These four fields exist so that unbind can remove each click listener. more and toWrite have
   * no activity field, so these are their only references.
   */
  public View praiseView;

  public View collectView;

  public View moreView;

  public View toWriteView;

  @UiThread
  public RecommendDetailActivity_ViewBinding(RecommendDetailActivity target) {
    // Binding against the window decor view lets ids anywhere in the activity's content be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecommendDetailActivity_ViewBinding(final RecommendDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout. A renamed or removed view
    // therefore fails at bind time rather than later as a null field.
    target.mRootRL = Utils.findRequiredView(source, R.id.rootView, "field 'mRootRL'");
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
    target.mPraiseNum = Utils.findRequiredViewAsType(source, R.id.praiseNum, "field 'mPraiseNum'", TextView.class);
    target.mDiaryImage = Utils.findRequiredViewAsType(source, R.id.diaryImage, "field 'mDiaryImage'", ImageView.class);
    // A single lookup serves both the mPraise field and the click listener, and castView then
    // checks that the view really is an ImageView.
    view = Utils.findRequiredView(source, R.id.praise, "field 'mPraise' and method 'onClick'");
    target.mPraise = Utils.castView(view, R.id.praise, "field 'mPraise'", ImageView.class);
    praiseView = view;
    // The debouncing listener drops repeated clicks that arrive before the previous click has been
    // handled, so a double tap does not toggle praise twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLikeView = Utils.findRequiredViewAsType(source, R.id.like_view, "field 'mLikeView'", LikeAnimView.class);
    view = Utils.findRequiredView(source, R.id.collect, "field 'mCollect' and method 'onClick'");
    target.mCollect = Utils.castView(view, R.id.collect, "field 'mCollect'", ImageView.class);
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCollectNum = Utils.findRequiredViewAsType(source, R.id.collectNum, "field 'mCollectNum'", TextView.class);
    target.mVipLogo = Utils.findRequiredViewAsType(source, R.id.vip_logo, "field 'mVipLogo'", ImageView.class);
    target.mVipMaterial = Utils.findRequiredView(source, R.id.vip_material, "field 'mVipMaterial'");
    // more has only a click handler, so its view is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.more, "method 'onClick'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toWrite, "method 'onClick'");
    toWriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendDetailActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootRL = null;
    target.mHeader = null;
    target.mName = null;
    target.mTitle = null;
    target.mDesc = null;
    target.mDate = null;
    target.mPraiseNum = null;
    target.mDiaryImage = null;
    target.mPraise = null;
    target.mLikeView = null;
    target.mCollect = null;
    target.mCollectNum = null;
    target.mVipLogo = null;
    target.mVipMaterial = null;

    // Removing the listeners means the views no longer hold the anonymous listeners that reference
    // the activity.
    praiseView.setOnClickListener(null);
    praiseView = null;
    collectView.setOnClickListener(null);
    collectView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    toWriteView.setOnClickListener(null);
    toWriteView = null;
  }
}
