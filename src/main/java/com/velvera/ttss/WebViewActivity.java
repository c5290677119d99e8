/*
 * In-app browser screen started through start or startWithBottomBar, which pass the page URL and a
 * bottom-bar flag as intent extras. onCreate wires the views, applies configureWebView, loads the
 * URL, and uses the flag to show either the bottom navigation bar (back, forward, home) or the
 * title-bar back button. The chrome and view clients keep the progress bar, title and logo in step
 * with page loads. Non-http links and downloads are handed to AppUtils.openUrl instead of loading
 * in the WebView, and back walks page history before leaving the activity.
 */
package com.velvera.ttss;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.velvera.base.activity.BaseTitleBarActivity;
import com.velvera.base.util.AppUtils;

public class WebViewActivity extends BaseTitleBarActivity implements View.OnClickListener {

    /**
     * Created with this activity and released in onDestroy, which stops loading and destroys it.
     */
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * logoView is toggled per page in onPageCommitVisible; bottomBar's visibility is also read in
     * onReceivedTitle to choose the title.
     */
    private View bottomBar, logoView;

    @Override
    public void onBackPressed() {
        // Steps back through the WebView history first, so only a back press on the first page
        // closes the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_next:
                // The canGoForward check makes forward do nothing at the newest history entry.
                if (webView.canGoForward()) {
                    webView.goForward();
                }
                break;
            case R.id.iv_home:
                // Home finishes the activity outright, dropping the whole page history.
                finish();
                break;
            case R.id.iv_last:
                // Reuses onBackPressed, so the on-screen back button and the system back key
                // behave the same.
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.progress_bar);
        bottomBar = findViewById(R.id.ll_bottom_bar);
        logoView = findViewById(R.id.iv_logo);
        findViewById(R.id.iv_last).setOnClickListener(this);
        findViewById(R.id.iv_next).setOnClickListener(this);
        findViewById(R.id.iv_home).setOnClickListener(this);
        configureWebView(webView);
        // The launch helpers always set this extra; without it the value is null.
        webView.loadUrl(getIntent().getStringExtra("url"));
        // The same extra is read again in setupTitleBar, and both reads default to false, so
        // start() gives no bottom bar and a visible title-bar back button.
        boolean needBottomBar = getIntent().getBooleanExtra("bottomBar", false);
        bottomBar.setVisibility(needBottomBar ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        if (null != webView) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }

    public static void start(Context context, String url) {
        // Plain variant: no bottom bar, so the title bar keeps its back button and shows each page
        // title.
        startWithBottomBar(context, url, false);
    }

    public static void startWithBottomBar(Context context, String url, boolean withBottomBar) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("bottomBar", withBottomBar);
        context.startActivity(intent);
    }

    @Override
    protected void setupTitleBar(View titleContentView) {
        super.setupTitleBar(titleContentView);
        // The back view is shown exactly when the bottom bar is hidden, so each screen has one
        // back control.
        titleBar.getBackView().setVisibility(getIntent().getBooleanExtra("bottomBar", false) ? View.GONE : View.VISIBLE);
    }


    /**
     * The clients installed here use this activity's progressBar, bottomBar and logoView, so it
     * must run after onCreate has found those views.
     */
    public void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//主要用于 5.0以上手机
            // Blocks http resources inside https pages on API 21 and above, where this setting
            // exists.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);//http https 混合问题
        }

        // Overview mode together with a wide viewport lays pages out by their viewport meta tag
        // and zooms out to fit the screen width.
        settings.setLoadWithOverviewMode(true); //适配小屏幕
        settings.setUseWideViewPort(true);// 保证webview支持<meta>标签.

        settings.setJavaScriptEnabled(true);//打开js支持
        settings.setDomStorageEnabled(true); //打开本地缓存提供ＪＳ调用

        //支持缩放
        settings.setSupportZoom(true);
        //显示缩放控件
        settings.setDisplayZoomControls(true);
        //启用内嵌缩放
        settings.setBuiltInZoomControls(true);

        // Fixed at 100 percent, so the system font size does not rescale page text.
        settings.setTextZoom(100);//设置文本大小

        settings.setAllowFileAccess(false);//关闭文件访问权限
        settings.setSavePassword(false);//不记住密码

        //自动加载图片
        settings.setLoadsImagesAutomatically(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100 and drives the bar directly; the bar is shown in
                // onPageStarted and hidden in onPageFinished.
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // With the bottom bar the title stays the app name; otherwise it follows each
                // page's own title.
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    setTitle(R.string.app_name);
                } else {
                    setTitle(title);
                }
            }

        });
        webView.setWebViewClient(new WebViewClient() {
            //第一次解析到内容时调用，第一次起作用
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                // The logo shows only on pages whose URL contains the collection site's host and
                // is not the collection page itself; every other URL, including null, hides it.
                if (null != url && url.contains("qlsoo.com")) {
                    if (url.contains("http://m.qlsoo.com/co")) {
                        logoView.setVisibility(View.GONE);
                    } else {
                        logoView.setVisibility(View.VISIBLE);
                    }
                } else {
                    logoView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //表示在当前 webView 打开新的 url，返回值 表示是否阻止这一过程。

                if (handleExternalUrl(url)) {
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }


        });

        //下载链接交给外部处理
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // Downloads are never fetched by the WebView; the URL is passed to
                // AppUtils.openUrl.
                AppUtils.openUrl(WebViewActivity.this, url);
            }
        });

    }

    /**
     * 处理非 http 协议
     *
     * @param url
     * @return 处理结果
     */
    private boolean handleExternalUrl(String url) {
        // A null or empty URL counts as handled, so the WebView skips it.
        if (TextUtils.isEmpty(url)) return true;


        // Any URL beginning with "http", which covers https, stays in the WebView; a scheme such
        // as "mailto:" goes to AppUtils.openUrl and is reported as handled.
        if (url.startsWith("http") || url.startsWith("https")) {
            return false;
        }
        // 其他
        AppUtils.openUrl(this, url);
        return true;
    }
}
