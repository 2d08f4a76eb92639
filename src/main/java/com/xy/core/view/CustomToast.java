/*
 * Keeps one Toast at a time: show cancels the previous toast before making a new one from the
 * application context. release also cancels, then drops the reference.
 */
package com.xy.core.view;

import android.content.Context;
import android.widget.Toast;

/**
 * SDK 显示的 Toast，同一时间只保留一个
 */
public class CustomToast {
    private static CustomToast sInstance;
    private Toast mToast;

    public static CustomToast getInstance() {
        if (sInstance == null) {
            sInstance = new CustomToast();
        }
        return sInstance;
    }

    public void show(Context context, String msg) {
        cancelToast();
        // The application context keeps the toast from holding on to a finished Activity.
        mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        mToast.show();
    }

    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    public void release() {
        cancelToast();
        mToast = null;
    }
}
