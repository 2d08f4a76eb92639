/*
 * Holds the BaseWebView handed in through JsInterface.setWebView; no methods are exposed to page
 * scripts yet.
 */
package com.xy.xy_ui.js;

import com.xy.xy_ui.base.BaseWebView;

public class AccountJsInterface implements JsInterface {
    public static final String INTERFACE_NAME = "UnionSDK";
    private BaseWebView mWebView;

    @Override
    public void setWebView(BaseWebView webView) {
        this.mWebView = webView;
    }
}
