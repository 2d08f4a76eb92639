/*
 * Notice screen that loads the URL from EXTRA_URL in a NoticeWebView and gives the page a
 * NoticeJsInterface bound to that WebView.
 */
package com.xy.xy_ui.activity;

import com.xy.xy_ui.js.NoticeJsInterface;
import com.xy.xy_ui.view.NoticeWebView;

/**
 * 公告界面：活动公告和运营公告的网页，页面通过 NoticeJsInterface 关闭或跳转
 */
public class NoticeActivity extends BaseActivity {
    public static final String EXTRA_URL = "notice_url";
    private NoticeWebView mWebView;

    @Override
    protected void initVariable() {
        mWebView = new NoticeWebView(this);
    }

    @Override
    protected void initView() {
        NoticeJsInterface jsInterface = new NoticeJsInterface();
        jsInterface.setWebView(mWebView);
        // Added before loadUrl, since injected objects only appear to pages loaded after the call.
        mWebView.addJavascriptInterface(jsInterface, NoticeJsInterface.INTERFACE_NAME);
        mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
        setContentView(mWebView);
    }

    @Override
    protected void initListener() {
    }
}
