/*
 * Binds the activity's layout views to its fields and sends clicks from seven views to the
 * activity's single onClick, then undoes both in unbind. The constructor looks up each view by
 * resource id under the source view and casts it where a specific type is needed. It stores each
 * view on the target and keeps the clickable ones in its own fields, so unbind can later detach
 * their listeners. unbind works once after construction; a second call throws.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class DiarySaveActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and that null is what marks the bindings as already cleared.
   */
  public DiarySaveActivity target;

  /**
   * The clickable views are kept here and not read back from the target, because emptyView and
   * dateSelectView have no target field, and unbind nulls the target's fields before it clears
   * listeners.
   */
  public View doneView;

  public View topicClickView;

  public View openTopicClickView;

  public View topicDeleteView;

  public View poolSwitchView;

  public View emptyView;

  public View dateSelectView;

  @UiThread
  public DiarySaveActivity_ViewBinding(DiarySaveActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiarySaveActivity_ViewBinding(final DiarySaveActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error message.
    target.mRootLL = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mRootLL'", LinearLayout.class);
    target.mDateTV = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mDateTV'", TextView.class);
    target.mTitleET = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'mTitleET'", EditText.class);
    target.mDescET = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'mDescET'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // Looked up untyped first so the same view can be both cast into the field and given a click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_done, "field 'mDoneTV' and method 'onClick'");
    target.mDoneTV = Utils.castView(view, R.id.tv_done, "field 'mDoneTV'", TextView.class);
    doneView = view;
    // The debouncing listener ignores any click that follows one already handled until the main
    // thread runs its reset, so a double tap calls onClick only once. All seven listeners share
    // target.onClick, which has to tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mBottomEmpty = Utils.findRequiredView(source, R.id.v_bottom_empty, "field 'mBottomEmpty'");
    view = Utils.findRequiredView(source, R.id.topic_view, "field 'mTopicView' and method 'onClick'");
    target.mTopicView = view;
    topicClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTopicText = Utils.findRequiredViewAsType(source, R.id.topic_text, "field 'mTopicText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_open_topic, "field 'mOpenTopicView' and method 'onClick'");
    target.mOpenTopicView = view;
    openTopicClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mJumpToTopic = Utils.findRequiredView(source, R.id.jumpToTopic, "field 'mJumpToTopic'");
    target.mRightArrow = Utils.findRequiredView(source, R.id.right_arrow, "field 'mRightArrow'");
    target.mTopicLimit = Utils.findRequiredView(source, R.id.topic_limit, "field 'mTopicLimit'");
    view = Utils.findRequiredView(source, R.id.topic_delete, "field 'mTopicDelete' and method 'onClick'");
    target.mTopicDelete = view;
    topicDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRecommendPoolLL = Utils.findRequiredViewAsType(source, R.id.ll_recommend_pool, "field 'mRecommendPoolLL'", LinearLayout.class);
    target.mRecommendPoolDescTV = Utils.findRequiredViewAsType(source, R.id.tv_recommend_pool_desc, "field 'mRecommendPoolDescTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_pool_switch, "field 'mPoolSwitchIV' and method 'onClick'");
    target.mPoolSwitchIV = Utils.castView(view, R.id.iv_pool_switch, "field 'mPoolSwitchIV'", ImageView.class);
    poolSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTopicParentRL = Utils.findRequiredViewAsType(source, R.id.rl_topic_parent, "field 'mTopicParentRL'", RelativeLayout.class);
    // No target field receives this view; it is bound only for its click, so the message names
    // just the method.
    view = Utils.findRequiredView(source, R.id.emptyView, "method 'onClick'");
    emptyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_date_select, "method 'onClick'");
    dateSelectView = view;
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
    DiarySaveActivity target = this.target;
    // Stops a second unbind, which would otherwise reach the listener fields below after they were
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the work, so any later call fails at the check above.
    this.target = null;

    target.mRootLL = null;
    target.mDateTV = null;
    target.mTitleET = null;
    target.mDescET = null;
    target.mRecyclerView = null;
    target.mDoneTV = null;
    target.mBottomEmpty = null;
    target.mTopicView = null;
    target.mTopicText = null;
    target.mOpenTopicView = null;
    target.mJumpToTopic = null;
    target.mRightArrow = null;
    target.mTopicLimit = null;
    target.mTopicDelete = null;
    target.mRecommendPoolLL = null;
    target.mRecommendPoolDescTV = null;
    target.mPoolSwitchIV = null;
    target.mTopicParentRL = null;

    // Removing each listener drops the anonymous class's reference to the activity, so these views
    // no longer keep it reachable.
    doneView.setOnClickListener(null);
    doneView = null;
    topicClickView.setOnClickListener(null);
    topicClickView = null;
    openTopicClickView.setOnClickListener(null);
    openTopicClickView = null;
    topicDeleteView.setOnClickListener(null);
    topicDeleteView = null;
    poolSwitchView.setOnClickListener(null);
    poolSwitchView = null;
    emptyView.setOnClickListener(null);
    emptyView = null;
    dateSelectView.setOnClickListener(null);
    dateSelectView = null;
  }
}
