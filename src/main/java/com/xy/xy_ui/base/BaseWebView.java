/*
 * WebView with JavaScript and DOM storage turned on, which the SDK's web screens build on.
 */
package com.xy.xy_ui.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 打开 JavaScript 的 WebView，页面跳转留在 WebView 里
 */
public class BaseWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public BaseWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        // DOM storage gives pages localStorage and sessionStorage.
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
    }
}
