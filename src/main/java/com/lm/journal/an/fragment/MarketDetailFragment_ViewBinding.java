/*
 * Connects MarketDetailFragment to its layout. Six views are assigned to the fragment's fields,
 * and four views get click listeners that all forward to onClickView. Each listener is a
 * DebouncingOnClickListener, which ignores repeated clicks in quick succession. The clickable
 * views are also kept in fields here, so unbind can detach their listeners as well as null the
 * fragment's view fields. A second unbind throws.
 */
package com.lm.journal.an.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class MarketDetailFragment_ViewBinding implements Unbinder {
  public MarketDetailFragment target;

  /**
   * Kept so unbind can detach the listener. The same view also becomes target.mIconIV.
   */
  public View viewMarketIcon;

  public View viewDownload;

  public View viewServiceStatement;

  public View viewTortComplaint;

  @UiThread
  public MarketDetailFragment_ViewBinding(final MarketDetailFragment target, View source) {
    this.target = target;

    View view;
    target.mNameTV = Utils.findRequiredViewAsType(source, R.id.tv_market_name, "field 'mNameTV'", TextView.class);
    target.mSalesTV = Utils.findRequiredViewAsType(source, R.id.tv_market_sales, "field 'mSalesTV'", TextView.class);
    // The view is fetched once and used both as the icon field and as a click source. The
    // description string names both uses in any missing-view error.
    view = Utils.findRequiredView(source, R.id.iv_market_icon, "field 'mIconIV' and method 'onClickView'");
    target.mIconIV = Utils.castView(view, R.id.iv_market_icon, "field 'mIconIV'", ImageView.class);
    viewMarketIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_download, "field 'mDownloadTV' and method 'onClickView'");
    target.mDownloadTV = Utils.castView(view, R.id.tv_download, "field 'mDownloadTV'", TextView.class);
    viewDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.mTipsTV = Utils.findRequiredViewAsType(source, R.id.tv_paster_tips, "field 'mTipsTV'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mDesc'", TextView.class);
    // Service statement and tort complaint are only click sources, and the fragment has no fields
    // for them.
    view = Utils.findRequiredView(source, R.id.tv_service_statement, "method 'onClickView'");
    viewServiceStatement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tort_complaint, "method 'onClickView'");
    viewTortComplaint = view;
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
    MarketDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTV = null;
    target.mSalesTV = null;
    target.mIconIV = null;
    target.mDownloadTV = null;
    target.mTipsTV = null;
    target.mDesc = null;

    // The anonymous listeners capture target, so removing them stops these views from referencing
    // the fragment after unbind.
    viewMarketIcon.setOnClickListener(null);
    viewMarketIcon = null;
    viewDownload.setOnClickListener(null);
    viewDownload = null;
    viewServiceStatement.setOnClickListener(null);
    viewServiceStatement = null;
    viewTortComplaint.setOnClickListener(null);
    viewTortComplaint = null;
  }
}
