/*
 * Adds nothing to BaseWebView; it gives notice pages their own type.
 */
package com.xy.xy_ui.view;

import android.content.Context;

import com.xy.xy_ui.base.BaseWebView;

/**
 * 公告页面的 WebView
 */
public class NoticeWebView extends BaseWebView {
    public NoticeWebView(Context context) {
        super(context);
    }
}
