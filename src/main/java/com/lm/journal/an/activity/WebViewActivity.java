/*
 * Loads a URL into the layout's WebView, with an optional title in the title bar. The start
 * methods put the URL and title into intent extras that init reads back. Both the back control and
 * the system back key step back through web history and close the screen only when there is none.
 */
package com.lm.journal.an.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;
import com.tencent.smtt.sdk.WebView;

public class WebViewActivity extends BaseActivity {

    @BindView(R.id.rl_title_bar)
    public View mTitleBarView;
    @BindView(R.id.tv_title_name)
    public TextView mTitleNameTV;
    @BindView(R.id.webView)
    public WebView mWebView;


    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // The extra keys must match the ones init reads.
        intent.putExtra("intent_web_html", url);
        context.startActivity(intent);
    }

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("intent_web_html", url);
        intent.putExtra("intent_web_title_name", title);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }


    @Override
    public void init() {
        String url = getIntent().getStringExtra("intent_web_html");
        String title = getIntent().getStringExtra("intent_web_title_name");
        // The title is set only when non-empty; otherwise the title view keeps its visibility from
        // the layout.
        if (!TextUtils.isEmpty(title)) {
            mTitleNameTV.setVisibility(View.VISIBLE);
            mTitleNameTV.setText(title);
        }
        mWebView.loadUrl(url);
    }

    @OnClick({R.id.rl_back})
    public void OnClickView(View v) {
        if (v.getId() == R.id.rl_back) {
            back();
        }
    }


    private void back() {
        // Goes back one web page if there is history, and only otherwise closes the activity.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the system back key follows the same history-first rule and does
        // not close the screen directly.
        back();
    }
}
