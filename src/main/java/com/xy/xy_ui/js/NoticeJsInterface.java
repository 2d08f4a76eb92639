/*
 * Bridge exposed to a notice page's scripts that lets the page open a browser, close its screen or
 * end the game. Every method reads mWebView, so setWebView must be called before the page invokes
 * any of them.
 */
package com.xy.xy_ui.js;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.xy.core.UnionSDK;
import com.xy.core.utils.LogUtil;
import com.xy.core.utils.UiUtil;
import com.xy.xy_ui.view.NoticeWebView;

public class NoticeJsInterface {
    public static final String INTERFACE_NAME = "UnionSDK";
    private NoticeWebView mWebView;

    public void setWebView(NoticeWebView webView) {
        this.mWebView = webView;
    }

    @JavascriptInterface
    public void jumpToBrowser(String url) {
        LogUtil.i("NoticeJsInterface JS 调起 jumpToBrowser");
        UiUtil.jumpToBrowser(mWebView.getContext(), url);
    }

    /**
     * 关闭当前页面。
     */
    @JavascriptInterface
    public void dismiss() {
        LogUtil.i("NoticeJsInterface JS 调起  dismiss");
        // Assumes the WebView was created with an Activity as its context; otherwise this cast
        // throws.
        Activity activity = (Activity) this.mWebView.getContext();
        activity.finish();
    }

    @JavascriptInterface
    public void exitGame() {
        LogUtil.d("NoticeJsInterface exit 退出游戏");
        // Closes the notice screen first, then the activity held by the SDK, and then
        // System.exit(0) ends the whole process.
        dismiss();
        Activity activity = (Activity) UnionSDK.getInstance().getContext();
        activity.finish();
        System.exit(0);
    }
}
