/*
 * Real-name verification screen: a WebView built in initVariable loads Url.ADDICATION_WEB_URL in
 * initView and becomes the whole content view.
 */
package com.xy.user_center.ui;

import com.xy.core.common.constants.Url;
import com.xy.xy_ui.activity.BaseActivity;
import com.xy.xy_ui.base.BaseWebView;

/**
 * 实名认证界面，UserCenterCallbackInner.realNameCallback 在认证通过后关闭它
 */
public class AddicationActivity extends BaseActivity {
    private BaseWebView mWebView;

    @Override
    protected void initVariable() {
        mWebView = new BaseWebView(this);
    }

    @Override
    protected void initView() {
        // BaseActivity calls initVariable first, so mWebView already exists here.
        mWebView.loadUrl(Url.ADDICATION_WEB_URL);
        setContentView(mWebView);
    }

    @Override
    protected void initListener() {
    }
}
