/*
 * Connects PhotoFrameActivity to its layout: each view field is looked up by id under the source
 * view and type-checked, and the close and done views forward their clicks to target.onClick.
 * unbind undoes this once, clearing the fields and listeners; a second call throws.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.lm.journal.an.weiget.FrameImageView;

public class PhotoFrameActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which marks the binding as cleared.
   */
  public PhotoFrameActivity target;

  /**
   * Kept so unbind can remove its click listener.
   */
  public View closeView;

  public View doneView;

  @UiThread
  public PhotoFrameActivity_ViewBinding(PhotoFrameActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoFrameActivity_ViewBinding(final PhotoFrameActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent
    // or the view has another type.
    target.mPicParentRL = Utils.findRequiredViewAsType(source, R.id.rl_img_parent, "field 'mPicParentRL'", RelativeLayout.class);
    target.mOriginIV = Utils.findRequiredViewAsType(source, R.id.iv_origin, "field 'mOriginIV'", ImageView.class);
    target.mPicIV = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mPicIV'", FrameImageView.class);
    target.mPicFrameIV = Utils.findRequiredViewAsType(source, R.id.iv_pic_frame, "field 'mPicFrameIV'", ImageView.class);
    target.mTagRecyclerView = Utils.findRequiredViewAsType(source, R.id.tagRecyclerView, "field 'mTagRecyclerView'", RecyclerView.class);
    target.mFrameRecyclerView = Utils.findRequiredViewAsType(source, R.id.frameRecyclerView, "field 'mFrameRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_close, "method 'onClick'");
    closeView = view;
    // Debouncing listeners drop a click that arrives right after another one, before calling
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_done, "method 'onClick'");
    doneView = view;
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
    PhotoFrameActivity target = this.target;
    // A second unbind fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPicParentRL = null;
    target.mOriginIV = null;
    target.mPicIV = null;
    target.mPicFrameIV = null;
    target.mTagRecyclerView = null;
    target.mFrameRecyclerView = null;

    // Listeners are removed so these views stop holding the activity.
    closeView.setOnClickListener(null);
    closeView = null;
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
