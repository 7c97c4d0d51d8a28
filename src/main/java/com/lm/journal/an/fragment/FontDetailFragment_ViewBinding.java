/*
 * Connects the fragment's layout to its fields and click handler. The constructor looks up each
 * view by id through Utils, which fails when a required view is missing, stores it on the target,
 * and routes taps on the image, download row, service statement and complaint views to onClickView
 * through debouncing listeners. unbind reverses this by nulling the fragment's view fields and
 * removing the four listeners; a second call throws because target is cleared on the first.
 */
package com.lm.journal.an.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class FontDetailFragment_ViewBinding implements Unbinder {
  public FontDetailFragment target;

  /**
   * The four clickable views are kept only so unbind can detach their listeners.
   */
  public View imgView;

  public View downloadView;

  public View serviceStatementView;

  public View tortComplaintView;

  @UiThread
  public FontDetailFragment_ViewBinding(final FontDetailFragment target, View source) {
    this.target = target;

    target.mNameTV = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTV'", TextView.class);
    target.mBuyCountTV = Utils.findRequiredViewAsType(source, R.id.tv_buy_count, "field 'mBuyCountTV'", TextView.class);
    View view;
    // Views that are both a fragment field and a click target are looked up once and then cast, so
    // one lookup serves both.
    view = Utils.findRequiredView(source, R.id.iv_img, "field 'mImgIV' and method 'onClickView'");
    target.mImgIV = Utils.castView(view, R.id.iv_img, "field 'mImgIV'", ImageView.class);
    imgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.mTipsTV = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTipsTV'", TextView.class);
    target.mDownloadTV = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'mDownloadTV'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.ll_download, "field 'mLLDownload' and method 'onClickView'");
    target.mLLDownload = view;
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.mAdLogo = Utils.findRequiredView(source, R.id.ad_logo, "field 'mAdLogo'");
    // These two links have no field on the fragment; only their listeners are bound.
    view = Utils.findRequiredView(source, R.id.tv_service_statement, "method 'onClickView'");
    serviceStatementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tort_complaint, "method 'onClickView'");
    tortComplaintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FontDetailFragment target = this.target;
    // A null target means unbind already ran, so a repeated call is reported as an error instead
    // of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTV = null;
    target.mBuyCountTV = null;
    target.mImgIV = null;
    target.mTipsTV = null;
    target.mDownloadTV = null;
    target.mProgressBar = null;
    target.mLLDownload = null;
    target.mAdLogo = null;

    // Each anonymous listener captures the fragment, so removing them drops those references from
    // the views.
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
