package com.example.sumxuyangsdk;

import android.content.Context;
import android.webkit.WebView;

/**
 * 游戏页面只用一个 WebView
 */
public class WebViewManager {
    private static WebViewManager instance;
    private WebView webView;

    private WebViewManager() {
    }

    public static synchronized WebViewManager getInstance(Context context) {
        if (instance == null) {
            instance = new WebViewManager();
        }
        return instance;
    }

    public WebView getWebView(Context context) {
        if (webView == null) {
            webView = new WebView(context);
        }
        return webView;
    }
}
