/*
 * Wires the detail fragment's views to its fields and routes four views' clicks to its onClickView
 * method, following the ButterKnife binder pattern. The constructor looks up each view by id in
 * the given root. A missing view, or one of the wrong type, throws an exception that names the
 * field. It keeps the clickable views so unbind can detach their listeners. unbind may run only
 * once, and afterwards the fragment's view fields are null.
 */
package com.lm.journal.an.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class TemplateDetailFragment_ViewBinding implements Unbinder {
  public TemplateDetailFragment target;

  /**
   * Clickable views are kept here as well as in the fragment, because two of them have no fragment
   * field and unbind needs all four to remove their listeners.
   */
  public View imgView;

  public View downloadView;

  public View serviceStatementView;

  public View tortComplaintView;

  @UiThread
  public TemplateDetailFragment_ViewBinding(final TemplateDetailFragment target, View source) {
    this.target = target;

    View view;
    target.mNameTV = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTV'", TextView.class);
    target.mBuyCountTV = Utils.findRequiredViewAsType(source, R.id.tv_buy_count, "field 'mBuyCountTV'", TextView.class);
    target.mDescTV = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mDescTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_img, "field 'mImgIV' and method 'onClickView'");
    target.mImgIV = Utils.castView(view, R.id.iv_img, "field 'mImgIV'", ImageView.class);
    imgView = view;
    // The debouncing listener drops a click that comes too soon after the previous one, so a
    // double tap calls onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mFontLL = Utils.findRequiredViewAsType(source, R.id.ll_font, "field 'mFontLL'", LinearLayout.class);
    target.mFontRecyclerView = Utils.findRequiredViewAsType(source, R.id.fontRecyclerView, "field 'mFontRecyclerView'", RecyclerView.class);
    target.mTemplateTipsTV = Utils.findRequiredViewAsType(source, R.id.tv_template_tips, "field 'mTemplateTipsTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_download, "field 'mDownloadTV' and method 'onClickView'");
    target.mDownloadTV = Utils.castView(view, R.id.tv_download, "field 'mDownloadTV'", TextView.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    // This view is bound only for its click; the fragment holds no field for it, so only this
    // binder keeps a reference.
    view = Utils.findRequiredView(source, R.id.tv_service_statement, "method 'onClickView'");
    serviceStatementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tort_complaint, "method 'onClickView'");
    tortComplaintView = view;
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
    TemplateDetailFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTV = null;
    target.mBuyCountTV = null;
    target.mDescTV = null;
    target.mImgIV = null;
    target.mFontLL = null;
    target.mFontRecyclerView = null;
    target.mTemplateTipsTV = null;
    target.mDownloadTV = null;
    target.mProgressBar = null;

    // The listeners are removed so the views no longer hold anonymous listeners that reference the
    // fragment through target.
    imgView.setOnClickListener(null);
    imgView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
    serviceStatementView.setOnClickListener(null);
    serviceStatementView = null;
    tortComplaintView.setOnClickListener(null);
    tortComplaintView = null;
  }
}
