/*
 * Contract for script bridges that need the BaseWebView hosting them.
 */
package com.xy.xy_ui.js;

import com.xy.xy_ui.base.BaseWebView;

public interface JsInterface {
    /**
     * 设置WebView
     */
    void setWebView(BaseWebView webView);

}
