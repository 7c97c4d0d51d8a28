/*
 * Binds ChatModuleActivity's five view fields and sends taps on the submit container to
 * onClickView through a debouncing listener. The submit view is kept so that unbind can detach its
 * listener. unbind clears every field and throws if it is called a second time.
 */
package com.lm.journal.an.activity.chatGPT;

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

public class ChatModuleActivity_ViewBinding implements Unbinder {
  public ChatModuleActivity activity;

  /**
   * Kept only so unbind can remove the click listener set in the constructor.
   */
  public View submitView;

  @UiThread
  public ChatModuleActivity_ViewBinding(ChatModuleActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public ChatModuleActivity_ViewBinding(ChatModuleActivity activity, View source) {
    this.activity = activity;

    activity.mTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTV'", TextView.class);
    activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    // ll_submit serves as both the mSubmitLL field and the click target; castView checks that it
    // is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_submit, "field 'mSubmitLL' and method 'onClickView'");
    activity.mSubmitLL = Utils.castView(view, R.id.ll_submit, "field 'mSubmitLL'", LinearLayout.class);
    submitView = view;
    // The debouncing listener ignores further taps until the current one has been dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onClickView(clicked);
      }
    });
    activity.mReloadIV = Utils.findRequiredViewAsType(source, R.id.iv_reload, "field 'mReloadIV'", ImageView.class);
    activity.mSubmitTV = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mSubmitTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatModuleActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared first so that a repeated unbind throws above.
    this.activity = null;

    activity.mTitleTV = null;
    activity.mRecyclerView = null;
    activity.mSubmitLL = null;
    activity.mReloadIV = null;
    activity.mSubmitTV = null;

    // Removing the listener drops the anonymous class's hold on the activity.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
