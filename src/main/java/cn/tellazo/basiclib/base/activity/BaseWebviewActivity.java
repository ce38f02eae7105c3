package cn.tellazo.basiclib.base.activity;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.tellazo.basiclib.R;
import cn.tellazo.basiclib.base.mvp.BasePresenter;
import cn.tellazo.basiclib.util.WebViewUtil;
import cn.tellazo.basiclib.widget.DKWebView;

/**
 * Screen with one web view. It opens getUrl() when that is set, titled after the page; subclasses
 * may instead pass HTML to loadData.
 */
public abstract class BaseWebviewActivity extends BaseActivity<BasePresenter> {

    protected DKWebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.basic_activity_web;
    }

    @Override
    protected void initComponents() {
        webView = findViewById(R.id.basic_web_view);
        initData();
    }

    public void initData() {
        String url = getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        addSindleTitleBar(null);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                addSindleTitleBar(title);
            }
        });
        webView.loadUrl(url);
    }

    /**
     * The page to open; null (the default) opens nothing.
     */
    public String getUrl() {
        return null;
    }

    public void loadData(String html) {
        WebViewUtil.loadData(webView, html);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
