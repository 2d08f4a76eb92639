/*
 * Lets the user center web page pick files through the host Activity. A file request stores the
 * page's callback and starts a chooser for result. The answer comes back through onActivityResult
 * and goes to that stored callback. Both steps act on one shared instance, and only one request is
 * held at a time.
 */
package com.xy.core.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.xy.xy_ui.base.BaseWebChromeClient;

/**
 * 用户中心页面的 WebChromeClient：页面选择文件时，由游戏的 Activity 打开选择器，
 * 选中的文件经 UnionSDK.onActivityResult 交回页面
 */
public class UserCenterChromeClient extends BaseWebChromeClient {
    public static final int FILE_CHOOSER_REQUEST_CODE = 10086;
    /**
     * Built on the first getInstance call and then kept, so the context passed on later calls is
     * ignored.
     */
    private static UserCenterChromeClient sInstance;
    private Context mContext;
    private ValueCallback<Uri[]> mFilePathCallback;

    private UserCenterChromeClient(Context context) {
        mContext = context;
    }

    public static UserCenterChromeClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserCenterChromeClient(context);
        }
        return sInstance;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // A request still waiting is answered with null first, since WebView expects every file
        // callback to get an answer.
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
        }
        mFilePathCallback = filePathCallback;
        Intent intent = Intent.createChooser(fileChooserParams.createIntent(), null);
        ((Activity) mContext).startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE);
        // Returning true tells WebView that the chooser is handled and that the callback will be
        // answered.
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on its own request code and only while a request is pending.
        if (requestCode == FILE_CHOOSER_REQUEST_CODE && mFilePathCallback != null) {
            // parseResult yields null when the chooser was cancelled, which tells the page that
            // nothing was picked.
            mFilePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
            // Cleared so that a repeated result cannot answer the same callback twice.
            mFilePathCallback = null;
        }
    }
}
