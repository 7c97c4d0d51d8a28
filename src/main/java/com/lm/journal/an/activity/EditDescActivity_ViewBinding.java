/*
 * Binds three views of EditDescActivity to its fields and sends the clicks of three others to its
 * onClick. unbind() clears the fields and listeners once, and throws if it is called again.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class EditDescActivity_ViewBinding implements Unbinder {
  public EditDescActivity target;

  public View viewEmpty;

  public View viewCancel;

  public View viewConfirm;

  @UiThread
  public EditDescActivity_ViewBinding(EditDescActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Looks up each view under source by id. A missing view throws IllegalStateException that names
   * the field or method in the quoted text.
   */
  @UiThread
  public EditDescActivity_ViewBinding(final EditDescActivity target, View source) {
    this.target = target;

    View view;
    target.mRootLL = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mRootLL'", LinearLayout.class);
    target.mContentET = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mContentET'", EditText.class);
    // Found with no cast, so the spacer is a plain View, which is enough for the layout-params
    // changes the activity makes to it.
    target.mBottomEmpty = Utils.findRequiredView(source, R.id.v_bottom_empty, "field 'mBottomEmpty'");
    // The three clickable views have no field on the activity. They are kept here only so unbind()
    // can remove their listeners.
    view = Utils.findRequiredView(source, R.id.emptyView, "method 'onClick'");
    viewEmpty = view;
    // Each listener holds the activity and sends the tapped view to onClick, which picks the
    // action by the view's id. The debouncing base class ignores a tap that comes too soon after
    // the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    viewConfirm = view;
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
    EditDescActivity target = this.target;
    // target doubles as a bound flag, so unbinding twice fails here before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLL = null;
    target.mContentET = null;
    target.mBottomEmpty = null;

    // Removing the listeners drops their reference to the activity. The kept views are then nulled
    // as well.
    viewEmpty.setOnClickListener(null);
    viewEmpty = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
