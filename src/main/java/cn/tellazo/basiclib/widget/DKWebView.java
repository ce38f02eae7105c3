/*
 * Applies one set of WebView settings from every constructor, so a view created in code and one
 * inflated from XML render rich text the same way.
 */
package cn.tellazo.basiclib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Web view for showing rich text (see WebViewUtil.loadData): UTF-8, fitted to its width, no
 * scroll bars.
 */
public class DKWebView extends WebView {

    public DKWebView(Context context) {
        super(context);
        init();
    }

    public DKWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DKWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        // A wide viewport lays the page out at its own width; overview mode then zooms out until
        // that width fits the view.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }
}
