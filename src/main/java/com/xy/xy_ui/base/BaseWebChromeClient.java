package com.xy.xy_ui.base;

import android.webkit.WebChromeClient;

/**
 * 支持 webview
 */
public class BaseWebChromeClient extends WebChromeClient {
}
