/*
 * Binds CutoutImageActivity's views with ButterKnife. The constructor sets twenty-four view fields
 * on the activity and wires nine clickable views to its single onClick(View) handler. Five of
 * those click targets are also activity fields, while four are reached only through the clicked
 * view. unbind() may run once: it nulls every field and detaches every listener.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.lm.journal.an.weiget.CutoutImageTouchCircle;
import com.lm.journal.an.weiget.CutoutImageView;
import com.lm.journal.an.weiget.CutoutPopupView;
import com.lm.journal.an.weiget.CutoutShapeView;

public class CutoutImageActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind(), so a second call can be detected.
     */
    public CutoutImageActivity target;

    /**
     * These click targets are held here so unbind() can detach their listeners. The first five are
     * also stored on the activity, and the last four exist only here.
     */
    public View viewRevoke;
    public View viewRestore;
    public View viewPreview;
    public View viewOrigin;
    public View viewClose;
    public View viewSaveToSticker;
    public View viewSaveToAlbum;
    public View viewBottomClose;
    public View viewBottomDone;

    @UiThread
    public CutoutImageActivity_ViewBinding(CutoutImageActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CutoutImageActivity_ViewBinding(final CutoutImageActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType finds the id under source and casts it to the given class. It
        // throws with the quoted field name when the id is missing or the type does not match.
        target.mFreeCutImageView = Utils.findRequiredViewAsType(source, R.id.freeCutImageView, "field 'mFreeCutImageView'", CutoutImageView.class);
        target.mCutoutImageTouchCircle = Utils.findRequiredViewAsType(source, R.id.cutoutTouchCircleView, "field 'mCutoutImageTouchCircle'", CutoutImageTouchCircle.class);
        target.mCutoutPopupView = Utils.findRequiredViewAsType(source, R.id.cutoutPopupView, "field 'mCutoutPopupView'", CutoutPopupView.class);
        target.mCutoutShapeView = Utils.findRequiredViewAsType(source, R.id.cutoutShapeView, "field 'mCutoutShapeView'", CutoutShapeView.class);
        target.mRevokeLayoutLL = Utils.findRequiredViewAsType(source, R.id.ll_revoke_layout, "field 'mRevokeLayoutLL'", RelativeLayout.class);
        // A view that is both a field and a click target is found once as a plain View. It is then
        // cast for the field, and the same instance receives the listener.
        view = Utils.findRequiredView(source, R.id.iv_revoke, "field 'mRevokeIV' and method 'onClick'");
        target.mRevokeIV = Utils.castView(view, R.id.iv_revoke, "field 'mRevokeIV'", ImageView.class);
        viewRevoke = view;
        // All nine listeners call the same target.onClick with the clicked view, so that view is
        // the only thing that tells the targets apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_restore, "field 'mRestoreIV' and method 'onClick'");
        target.mRestoreIV = Utils.castView(view, R.id.iv_restore, "field 'mRestoreIV'", ImageView.class);
        viewRestore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mBottomLayoutLL = Utils.findRequiredViewAsType(source, R.id.ll_bottom_layout, "field 'mBottomLayoutLL'", CardView.class);
        target.mSizeShapeRL = Utils.findRequiredViewAsType(source, R.id.rl_size_shape, "field 'mSizeShapeRL'", RelativeLayout.class);
        target.mSizeLL = Utils.findRequiredViewAsType(source, R.id.ll_size, "field 'mSizeLL'", LinearLayout.class);
        target.mSizeSeekBar = Utils.findRequiredViewAsType(source, R.id.sizeSeekBar, "field 'mSizeSeekBar'", SeekBar.class);
        target.mRecyclerViewShape = Utils.findRequiredViewAsType(source, R.id.recyclerViewShape, "field 'mRecyclerViewShape'", RecyclerView.class);
        target.mFuncRecyclerView = Utils.findRequiredViewAsType(source, R.id.function_recyclerView, "field 'mFuncRecyclerView'", RecyclerView.class);
        target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'mTopLayout'", RelativeLayout.class);
        target.mFuzzinessSeekBar = Utils.findRequiredViewAsType(source, R.id.fuzziness_seekBar, "field 'mFuzzinessSeekBar'", SeekBar.class);
        target.mBlurImage = Utils.findRequiredViewAsType(source, R.id.blur_image, "field 'mBlurImage'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.preview_image, "field 'mOpenPreview' and method 'onClick'");
        target.mOpenPreview = Utils.castView(view, R.id.preview_image, "field 'mOpenPreview'", TextView.class);
        viewPreview = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.origin_image, "field 'mOpenOrigin' and method 'onClick'");
        target.mOpenOrigin = Utils.castView(view, R.id.origin_image, "field 'mOpenOrigin'", TextView.class);
        viewOrigin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These four are bound as plain Views with no cast, so their type in the layout is not
        // checked here.
        target.mRlPreview = Utils.findRequiredView(source, R.id.rl_preview, "field 'mRlPreview'");
        target.mRlOriginView = Utils.findRequiredView(source, R.id.rl_cutout, "field 'mRlOriginView'");
        target.mPreviewImage = Utils.findRequiredViewAsType(source, R.id.iv_previewImage, "field 'mPreviewImage'", ImageView.class);
        target.mPreviewRoot = Utils.findRequiredView(source, R.id.rl_preview_root, "field 'mPreviewRoot'");
        target.mBottomView = Utils.findRequiredView(source, R.id.rl_bottom_view, "field 'mBottomView'");
        view = Utils.findRequiredView(source, R.id.ll_close, "field 'mBackImage' and method 'onClick'");
        target.mBackImage = Utils.castView(view, R.id.ll_close, "field 'mBackImage'", ImageView.class);
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // save_to_sticker, save_to_album, bottom_close and bottom_done are click-only. No activity
        // field receives them, so the activity sees them only as the View passed to onClick.
        view = Utils.findRequiredView(source, R.id.save_to_sticker, "method 'onClick'");
        viewSaveToSticker = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.save_to_album, "method 'onClick'");
        viewSaveToAlbum = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bottom_close, "method 'onClick'");
        viewBottomClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bottom_done, "method 'onClick'");
        viewBottomDone = view;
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
        CutoutImageActivity target = this.target;
        if (target == null) {
            // A second unbind() fails here instead of touching views that have already been
            // cleared.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so a repeated call hits the exception above.
        this.target = null;

        // Every field set in the constructor is nulled, so the activity drops its view references.
        // Reading any of them afterwards yields null.
        target.mFreeCutImageView = null;
        target.mCutoutImageTouchCircle = null;
        target.mCutoutPopupView = null;
        target.mCutoutShapeView = null;
        target.mRevokeLayoutLL = null;
        target.mRevokeIV = null;
        target.mRestoreIV = null;
        target.mBottomLayoutLL = null;
        target.mSizeShapeRL = null;
        target.mSizeLL = null;
        target.mSizeSeekBar = null;
        target.mRecyclerViewShape = null;
        target.mFuncRecyclerView = null;
        target.mTopLayout = null;
        target.mFuzzinessSeekBar = null;
        target.mBlurImage = null;
        target.mOpenPreview = null;
        target.mOpenOrigin = null;
        target.mRlPreview = null;
        target.mRlOriginView = null;
        target.mPreviewImage = null;
        target.mPreviewRoot = null;
        target.mBottomView = null;
        target.mBackImage = null;

        // The holders are not null-checked. This holds because a successful constructor sets all
        // nine, and a failed one throws before any binding object exists.
        viewRevoke.setOnClickListener(null);
        viewRevoke = null;
        viewRestore.setOnClickListener(null);
        viewRestore = null;
        viewPreview.setOnClickListener(null);
        viewPreview = null;
        viewOrigin.setOnClickListener(null);
        viewOrigin = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewSaveToSticker.setOnClickListener(null);
        viewSaveToSticker = null;
        viewSaveToAlbum.setOnClickListener(null);
        viewSaveToAlbum = null;
        viewBottomClose.setOnClickListener(null);
        viewBottomClose = null;
        viewBottomDone.setOnClickListener(null);
        viewBottomDone = null;
    }
}
