/*
 * Hosts a web feedback page in a WebView and opens it with a form-encoded POST carrying the user's
 * nickname, avatar, id and device details. init wires the back button and then builds the WebView.
 * Its WebViewClient sends a custom app scheme out to other apps and reloads the start page itself,
 * while FileChooserClient lets the page pick a file through the system chooser. The pending upload
 * callback is shared in mUploadMessage between the chooser entry points and onActivityResult,
 * which answers it and clears it. Back presses step through web history before the screen closes.
 */
package com.lm.journal.an.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.util.AppUtils;
import app.util.ScreenUtils;
import app.util.FileUtils;
import app.util.UserManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * des:意见反馈页面
 */
public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.rl_title_bar)
    public View mTitleBarView;
    @BindView(R.id.tv_title_name)
    public TextView mTitleName;

    @BindView(R.id.webView)
    public WebView mWebView;

    /**
     * Start page of the WebView; also compared against each navigation in
     * shouldOverrideUrlLoading.
     */
    public String mUrl;
    /**
     * Callback of the file request still waiting for a pick, or null when none is pending. It is a
     * raw type because it holds either a ValueCallback<Uri> or a ValueCallback<Uri[]>, depending
     * on which entry point stored it.
     */
    public ValueCallback mUploadMessage;
    /**
     * Request code that ties onActivityResult back to the chooser started by FileChooserClient.
     */
    public final static int FILECHOOSER_RESULTCODE = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void init() {

        mTitleName.setText(R.string.feedback);
        findViewById(R.id.rl_back)
                .setOnClickListener(view -> back());

        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {

        WebSettings webSettings = mWebView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Serves cached copies whenever they exist, even stale ones, and goes to the network only
        // on a cache miss.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        mUrl = "https://support.qq.com/product/YOUR_PRODUCT_ID";

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                        if (url.startsWith("weixin://")) { //自定义跳转的微信scheme
                            // Hands the scheme to whichever installed app handles it. If there is
                            // none, the exception is swallowed and the tap does nothing.
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
                            try {
                                webView.getContext().startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // 未安装可处理该scheme的应用
                            }
                            // Returning true stops the WebView from trying to load the scheme
                            // itself.
                            return true;
                        }

                        // A navigation back to the start URL is loaded by the view as a plain GET,
                        // so the POST body built below is not sent again.
                        if (null != mUrl && mUrl.equals(url)) {
                            webView.loadUrl(url);  // 此处 mUrl 为你一开始指定打开的页面URL
                            return true;
                        }

                // Every other URL gets the default handling.
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });

        mWebView.setWebChromeClient(new FileChooserClient());

        String postData;
        String oid = UserManager.getUserId();
        String avatar = "https://txc.qq.com/static/desktop/img/products/def-product-logo.png";//用户头像，默认设置成TXC LOGO
        String nickname = "";
        String clientInfo;//客户端信息，目前是获取手机型号
        String clientVersion; //客户端版本信息，目前是获取apk build的版本
        String os = "Android";//默认填android即可
        String osVersion = "";//这为Android 版本信息，默认为空即可

        // Logged-in users send their own nickname and icon. Guests keep the default avatar and get
        // a nickname built from their id: an id of abcdefghij gives the user string followed by
        // abcdefgh. An id of eight characters or fewer leaves the nickname empty.
        if(UserManager.isLoggedIn()){
            nickname = UserManager.getNickname();
            avatar = UserManager.getIcon();
        }else{
            if (!TextUtils.isEmpty(oid) && oid.length() > 8){
                nickname= getString(R.string.user)+oid.substring(0, 8);
            }
        }

        clientInfo = ScreenUtils.getBrand() + " " + ScreenUtils.getDeviceModel();
        clientVersion = AppUtils.getVersionName();

        StringBuilder postDataBuilder;
        postDataBuilder = new StringBuilder();
        // Body is key=value pairs joined by '&', with values URL-encoded as UTF-8. osVersion
        // is always sent empty.
        postDataBuilder.append("nickname").append("=").append(encodeValue(nickname))
                .append("&").append("avatar").append("=").append(encodeValue(avatar))
                .append("&").append("openid").append("=").append(encodeValue(oid))
                .append("&").append("clientInfo").append("=").append(encodeValue(clientInfo))
                .append("&").append("os").append("=").append(encodeValue(os))
                .append("&").append("osVersion").append("=").append(encodeValue(osVersion))
                .append("&").append("clientVersion").append("=").append(encodeValue(clientVersion));
        postData = postDataBuilder.toString();
        // getBytes uses the default charset, but every key and value is already percent-encoded,
        // so the body is plain ASCII.
        mWebView.postUrl(mUrl, postData.getBytes());
    }

    /**
     * String.valueOf turns a null value into the text null, so a missing id is posted as that
     * word. UTF-8 is always supported by Java, so the fallback that returns the raw value does not
     * run.
     */
    private static String encodeValue(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * Each entry point first answers any still-pending callback with null, which releases a page
     * waiting on an earlier pick. It then stores the new callback and opens an ACTION_GET_CONTENT
     * chooser limited to openable content.
     */
    public class FileChooserClient extends WebChromeClient {
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            if (mUploadMessage != null) mUploadMessage.onReceiveValue(null);
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            // An empty accept type widens the filter to any MIME type.
            i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }

        public void launchTypedFileChooser(ValueCallback uploadMsg, String acceptType) {
            if (mUploadMessage != null) mUploadMessage.onReceiveValue(null);
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }

        public void launchFileChooser(ValueCallback<Uri> uploadMsg) {
            if (mUploadMessage != null) mUploadMessage.onReceiveValue(null);
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            // This variant takes no accept type and always allows any MIME type.
            i.setType("*/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }

        // For Android 5.0+
        @Override
        @SuppressLint("NewApi")
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                FileChooserParams fileChooserParams) {
            if (mUploadMessage != null) mUploadMessage.onReceiveValue(null);
            mUploadMessage = filePathCallback;
            final Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            // Only the first accepted type is used; missing params or an empty type list fall back
            // to any type.
            if (null != fileChooserParams && null != fileChooserParams.getAcceptTypes() && fileChooserParams.getAcceptTypes().length > 0)
                i.setType(fileChooserParams.getAcceptTypes()[0]);
            else
                i.setType("*/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            // Returning true tells the WebView that this client keeps the callback and will answer
            // it.
            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only chooser results are handled here, and a result with no pending callback is dropped.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage)
                return;

            // A cancelled pick or missing data answers the page with null and clears the callback,
            // so the next request starts clean.
            Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
            if (result == null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
                return;
            }
            // The content Uri is resolved to a file path and re-wrapped as a file Uri. If no path
            // can be resolved, the pick is treated like a cancel.
            String path = FileUtils.getPathFromUri(this, result);
            if (TextUtils.isEmpty(path)) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
                return;
            }
            Uri uri = Uri.fromFile(new File(path));
            // The callback shape follows the SDK level: Lollipop and later receive a one-element
            // Uri[], as stored by onShowFileChooser, and older versions receive a single Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mUploadMessage.onReceiveValue(new Uri[]{uri});
            } else {
                mUploadMessage.onReceiveValue(uri);
            }
            mUploadMessage = null;
        }
    }

    /**
     * 返回
     */
    private void back() {
        // Steps back through the page's own history first and closes the screen only when no
        // history is left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }
}
