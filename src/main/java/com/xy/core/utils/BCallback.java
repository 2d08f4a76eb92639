/*
 * Callback for BHttpUtil: the body text for an HTTP 200 reply, otherwise an IOException.
 */
package com.xy.core.utils;

import java.io.IOException;

/**
 * BHttpUtil 的回调，在主线程执行
 */
public interface BCallback {
    void onResponse(String body);

    void onFailure(IOException e);
}
