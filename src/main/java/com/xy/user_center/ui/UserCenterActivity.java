/*
 * User-center screen that shows Url.ACCOUNT_CENTER in a WebView with UserCenterChromeClient. The
 * tab extra, when present, selects a tab through a query parameter.
 */
package com.xy.user_center.ui;

import android.net.Uri;
import android.text.TextUtils;

import com.xy.core.client.UserCenterChromeClient;
import com.xy.core.common.constants.Url;
import com.xy.xy_ui.activity.BaseActivity;
import com.xy.xy_ui.base.BaseWebView;

/**
 * 用户中心页面，由悬浮按钮打开；EXTRA_TAB 指定打开的标签页
 */
public class UserCenterActivity extends BaseActivity {
    public static final String EXTRA_TAB = "target_tab";
    private BaseWebView mWebView;

    @Override
    protected void initVariable() {
        mWebView = new BaseWebView(this);
        // The chrome client is set in initVariable so it is in place before initView starts
        // loading.
        mWebView.setWebChromeClient(UserCenterChromeClient.getInstance(this));
    }

    @Override
    protected void initView() {
        String tab = getIntent().getStringExtra(EXTRA_TAB);
        Uri.Builder url = Uri.parse(Url.ACCOUNT_CENTER).buildUpon();
        // A missing or empty tab adds no parameter; a tab such as gift adds tab=gift, encoded by
        // Uri.Builder.
        if (!TextUtils.isEmpty(tab)) {
            url.appendQueryParameter("tab", tab);
        }
        mWebView.loadUrl(url.toString());
        setContentView(mWebView);
    }

    @Override
    protected void initListener() {
    }
}
