/*
 * Links PhotoEditActivity's annotated fields to views found under a root view and routes clicks on
 * back, complete and the four edit buttons to its onClickView. The one-argument constructor uses
 * the activity's decor view as that root. Every listener is a ButterKnife
 * DebouncingOnClickListener. unbind clears the fields and removes the listeners, and it can
 * succeed only once.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.lm.journal.an.R;

public class PhotoEditActivity_ViewBinding implements Unbinder {
	/**
	 * Held until unbind nulls it; a null here also marks the bindings as already cleared.
	 */
	public PhotoEditActivity target;

	/**
	 * The clickable views are kept so unbind can remove their listeners.
	 */
	public View backView;
	public View titleRightView;
	public View cropView;
	public View frameView;
	public View filterView;
	public View cutoutView;

	@UiThread
	public PhotoEditActivity_ViewBinding(PhotoEditActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public PhotoEditActivity_ViewBinding(final PhotoEditActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws if the id is not under source, naming the field or method in the
		// message.
		target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
		target.mTitleBarNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleBarNameTV'", TextView.class);
		// The complete button is both a bound field and a click target, so it is looked up once,
		// cast for the field and given the listener.
		view = Utils.findRequiredView(source, R.id.tv_title_right, "field 'mTitleRightTV' and method 'onClickView'");
		target.mTitleRightTV = Utils.castView(view, R.id.tv_title_right, "field 'mTitleRightTV'", TextView.class);
		titleRightView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickView(v);
			}
		});
		target.mTopLL = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'mTopLL'", LinearLayout.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
		target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", SubsamplingScaleImageView.class);
		view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClickView'");
		backView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickView(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_crop, "method 'onClickView'");
		cropView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickView(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_frame, "method 'onClickView'");
		frameView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickView(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_filter, "method 'onClickView'");
		filterView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickView(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_cutout, "method 'onClickView'");
		cutoutView = view;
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
		PhotoEditActivity target = this.target;
		// A second unbind call throws instead of clearing again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTitleBarView = null;
		target.mTitleBarNameTV = null;
		target.mTitleRightTV = null;
		target.mTopLL = null;
		target.mRecyclerView = null;
		target.mImage = null;

		// Removing the listeners drops their references to the activity.
		titleRightView.setOnClickListener(null);
		titleRightView = null;
		backView.setOnClickListener(null);
		backView = null;
		cropView.setOnClickListener(null);
		cropView = null;
		frameView.setOnClickListener(null);
		frameView = null;
		filterView.setOnClickListener(null);
		filterView = null;
		cutoutView.setOnClickListener(null);
		cutoutView = null;
	}
}
