/*
 * Connects ChatGPTHomeActivity's title and list fields to views in its layout, and clears them
 * again on unbind. The one-argument constructor searches under the window's decor view.
 * findRequiredViewAsType fails when a view with that id is missing or has another type. unbind
 * works once only, because it nulls the stored activity before clearing the fields.
 */
package com.lm.journal.an.activity.chatGPT;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class ChatGPTHomeActivity_ViewBinding implements Unbinder {
  public ChatGPTHomeActivity activity;

  @UiThread
  public ChatGPTHomeActivity_ViewBinding(ChatGPTHomeActivity activity) {
    // The window's decor view is the root, so any view in the activity's layout can be found.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public ChatGPTHomeActivity_ViewBinding(ChatGPTHomeActivity activity, View source) {
    this.activity = activity;

    activity.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatGPTHomeActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared first so that a second unbind call reaches the throw above.
    this.activity = null;

    activity.mTitle = null;
    activity.mRecyclerView = null;
  }
}
