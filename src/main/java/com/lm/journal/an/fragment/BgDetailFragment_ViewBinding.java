/*
 * Binds the detail fragment's views by id into its fields and sends clicks on the download area
 * and on the service statement text to onClickView. Both click listeners are ButterKnife
 * debouncing listeners. The two clickable views are kept in fields so that unbind can detach their
 * listeners. unbind nulls every bound field and listener, and it throws if it is called a second
 * time.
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

public class BgDetailFragment_ViewBinding implements Unbinder {
    public BgDetailFragment target;

    /**
     * Kept only so unbind can remove the click listener from the view.
     */
    public View downloadView;
    public View statementView;

    @UiThread
    public BgDetailFragment_ViewBinding(final BgDetailFragment target, View source) {
        this.target = target;

        target.mNameTV = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTV'", TextView.class);
        target.mBuyCountTV = Utils.findRequiredViewAsType(source, R.id.tv_buy_count, "field 'mBuyCountTV'", TextView.class);
        target.mImgIV = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'mImgIV'", ImageView.class);
        target.mBgTipsTV = Utils.findRequiredViewAsType(source, R.id.tv_bg_tips, "field 'mBgTipsTV'", TextView.class);
        target.mDownloadTV = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'mDownloadTV'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);

        // The download area is both a bound field and a click target, so one lookup fills
        // mLLDownload and registers the listener.
        View view = Utils.findRequiredView(source, R.id.ll_download, "field 'mLLDownload' and method 'onClickView'");
        target.mLLDownload = view;
        downloadView = view;
        // Filters out rapid repeat clicks before calling onClickView.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });

        target.mAdLogo = Utils.findRequiredView(source, R.id.ad_logo, "field 'mAdLogo'");

        // The statement text is a click target only and is not stored in the fragment.
        view = Utils.findRequiredView(source, R.id.tv_service_statement, "method 'onClickView'");
        statementView = view;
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
        BgDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNameTV = null;
        target.mBuyCountTV = null;
        target.mImgIV = null;
        target.mBgTipsTV = null;
        target.mDownloadTV = null;
        target.mProgressBar = null;
        target.mLLDownload = null;
        target.mAdLogo = null;

        // The listeners hold target, so they are detached along with the view references.
        downloadView.setOnClickListener(null);
        downloadView = null;
        statementView.setOnClickListener(null);
        statementView = null;
    }
}
