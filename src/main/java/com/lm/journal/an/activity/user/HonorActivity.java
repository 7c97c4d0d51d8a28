/*
 * Shows a web page in an embedded WebView, loading the link passed in the "h5_link" extra with the
 * current user id added as a uid query parameter. start builds the launching intent, and init sets
 * the title, installs a navigation client, configures settings, starts the load and then attaches
 * the progress listener. The progress bar is hidden either when progress reaches 100 or when a
 * page finishes, whichever comes first. The back key walks back through the page history before
 * leaving, and finish blanks the page before closing.
 */
package com.lm.journal.an.activity.user;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.util.UserManager;

public class HonorActivity extends BaseActivity {

    @BindView(R.id.webView)
    public WebView mWebView;
    @BindView(R.id.progressbar)
    public ProgressBar mProgressBar;
    @BindView(R.id.rl_title_bar)
    public View mTitleBarView;
    @BindView(R.id.tv_title_name)
    public TextView mTitleNameTV;

    /**
     * The "h5_link" extra key must match the key init reads back.
     */
    public static void start(Context context, String content) {
        Intent intent = new Intent(context, HonorActivity.class);
        intent.putExtra("h5_link", content);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_honor;
    }

    @Override
    public void init() {
        mTitleNameTV.setText(getString(R.string.honor_wall));
        String url = getIntent().getStringExtra("h5_link") + "?uid=" + UserManager.getUserId();
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String s) {
                // The prefix test matches both http and https, so both stay inside this view; any
                // other scheme takes the else branch.
                if (s.startsWith("http")) {
                    WebView.HitTestResult hitTestResult = view.getHitTestResult();
                    // With no hit-test result the view loads the URL itself and returns true to
                    // mark it handled; otherwise the default client behaviour decides.
                    if (!TextUtils.isEmpty(s) && hitTestResult == null) {
                        view.loadUrl(s);
                        return true;
                    } else {
                        return super.shouldOverrideUrlLoading(view, s);
                    }
                } else {
                    // Non-http schemes are handed over to whichever app can open them as links
                    try {
                        // Clearing component and selector and adding the browsable category means
                        // the intent resolves only from the URI's scheme, to apps that accept
                        // links.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                    } catch (Exception e) {
                        // When no app can open the URI, startActivity throws; the failure is only
                        // logged, and true is still returned so the view does not try to load the
                        // scheme itself.
                        e.printStackTrace();
                    }
                    return true;
                }
            }
        });
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        // Compatibility mode lets an https page load some http subresources instead of blocking
        // all of them.
        settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        mWebView.loadUrl(url);
        // The progress listener is attached after loadUrl, but its callbacks run later on the main
        // thread, so none are missed while init is still running.
        mProgressBar.setMax(100);

        mWebView.setWebChromeClient(webChromeClient);
    }

    /**
     * Created with the activity, before init runs, so it is ready to be attached at the end of
     * init.
     */
    public final WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView webView, int i) {
            // Once hidden, nothing here makes the bar visible again, so later navigations show no
            // progress.
            if (i == 100) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                mProgressBar.setProgress(i);
            }
        }
    };


    @Override
    public void finish() {
        // Replacing the page with about:blank unloads the current content as the screen closes.
        mWebView.loadUrl("about:blank");
        super.finish();
    }

    @OnClick({R.id.rl_back})
    public void onClickView(View v) {
        // Only rl_back is bound to this handler, so the id check always passes.
        if (v.getId() == R.id.rl_back) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back only leaves the screen once the page has no history left to go back through.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
