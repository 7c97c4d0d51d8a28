/*
 * Connects the photo-crop screen's views to its activity. The constructor looks up each required
 * view by id in the source tree and stores it in the activity's fields, then routes both close and
 * done clicks to the activity's onClick. The binding keeps the two clickable views so unbind can
 * detach their listeners. unbind must be called at most once, after which the activity's view
 * fields are null.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.lm.journal.an.weiget.ImageCropView;

public class PhotoCropActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which is how a second unbind call is detected.
   */
  public PhotoCropActivity target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  public View closeView;

  public View doneView;

  @UiThread
  public PhotoCropActivity_ViewBinding(PhotoCropActivity target) {
    // Uses the window's decor view as the root, so every id must exist somewhere in the activity's
    // inflated content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoCropActivity_ViewBinding(final PhotoCropActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the error raised when the id is missing from the
    // layout.
    target.mCenterPointV = Utils.findRequiredView(source, R.id.v_center_point, "field 'mCenterPointV'");
    target.mPicIV = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mPicIV'", ImageView.class);
    target.mCutImageView = Utils.findRequiredViewAsType(source, R.id.cutImageView, "field 'mCutImageView'", ImageCropView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mBottomLayoutLL = Utils.findRequiredViewAsType(source, R.id.ll_bottom_layout, "field 'mBottomLayoutLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_close, "method 'onClick'");
    closeView = view;
    // The debouncing listener drops a click that arrives too quickly after another, so close or
    // done cannot fire twice from a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_done, "method 'onClick'");
    doneView = view;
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
    PhotoCropActivity target = this.target;
    // Guards against a second unbind, which would otherwise dereference the cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCenterPointV = null;
    target.mPicIV = null;
    target.mCutImageView = null;
    target.mRecyclerView = null;
    target.mBottomLayoutLL = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    closeView.setOnClickListener(null);
    closeView = null;
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
