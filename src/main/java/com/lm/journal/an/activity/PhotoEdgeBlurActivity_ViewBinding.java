/*
 * Connects the edge-blur screen's views to its activity fields. The constructor looks up each
 * required view by id, checks its type, and assigns it. Click listeners are not set here because
 * the activity registers them itself in initView. unbind clears the target and every bound field,
 * and a second call throws.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.lm.journal.an.weiget.TextAboveSeekBarLayout;

public class PhotoEdgeBlurActivity_ViewBinding implements Unbinder {
  public PhotoEdgeBlurActivity target;

  @UiThread
  public PhotoEdgeBlurActivity_ViewBinding(PhotoEdgeBlurActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoEdgeBlurActivity_ViewBinding(PhotoEdgeBlurActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the id is absent or the view has another
    // type.
    target.mImgLayout = Utils.findRequiredViewAsType(source, R.id.img_layout, "field 'mImgLayout'", RelativeLayout.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mEdge = Utils.findRequiredViewAsType(source, R.id.edge, "field 'mEdge'", ImageView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'mSeekBar'", SeekBar.class);
    target.llClose = Utils.findRequiredViewAsType(source, R.id.ll_close, "field 'llClose'", LinearLayout.class);
    target.llDone = Utils.findRequiredViewAsType(source, R.id.ll_done, "field 'llDone'", LinearLayout.class);
    target.mEdgeFogLL = Utils.findRequiredViewAsType(source, R.id.ll_edge_fog, "field 'mEdgeFogLL'", LinearLayout.class);
    target.textAboveSeekBarLayout = Utils.findRequiredViewAsType(source, R.id.text_above_SeekBar_Layout, "field 'textAboveSeekBarLayout'", TextAboveSeekBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoEdgeBlurActivity target = this.target;
    // A null target means unbind already ran, so a repeated call is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgLayout = null;
    target.mImage = null;
    target.mEdge = null;
    target.mSeekBar = null;
    target.llClose = null;
    target.llDone = null;
    target.mEdgeFogLL = null;
    target.textAboveSeekBarLayout = null;
  }
}
