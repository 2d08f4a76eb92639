/*
 * Gates Android logging behind a static flag that starts off. All four levels write under the same
 * tag, and only after enableLog; disableLog silences them again.
 */
package com.xy.core.utils;

import android.util.Log;

/**
 * SDK 日志，只在打开调试模式后输出
 */
public class LogUtil {
    private static final String TAG = "UnionSDK";
    private static boolean sEnable = false;

    public static void enableLog() {
        sEnable = true;
    }

    public static void disableLog() {
        sEnable = false;
    }

    public static void d(String msg) {
        if (sEnable) Log.d(TAG, msg);
    }

    public static void i(String msg) {
        if (sEnable) Log.i(TAG, msg);
    }

    public static void w(String msg) {
        if (sEnable) Log.w(TAG, msg);
    }

    public static void e(String msg) {
        if (sEnable) Log.e(TAG, msg);
    }
}
