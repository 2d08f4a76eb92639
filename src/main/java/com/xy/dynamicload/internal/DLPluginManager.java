/*
 * Lazily created singleton that starts and binds plugin components. Each call turns a DLIntent's
 * plugin class into the intent's explicit target.
 */
package com.xy.dynamicload.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

/**
 * 启动和绑定插件里的界面与服务。插件的类和 SDK 打包在同一个应用里，按类启动即可。
 */
public class DLPluginManager {
    private static DLPluginManager sInstance;

    public static DLPluginManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DLPluginManager();
        }
        return sInstance;
    }

    public void startPluginActivity(Context context, DLIntent dlIntent) {
        dlIntent.setClass(context, dlIntent.getPluginClass());
        // A non-Activity context has no task to join, so the new Activity gets a task of its own.
        if (!(context instanceof Activity)) {
            dlIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(dlIntent);
    }

    public boolean bindPluginService(Context context, DLIntent dlIntent, ServiceConnection conn, int flags) {
        dlIntent.setClass(context, dlIntent.getPluginClass());
        // Returns bindService's result unchanged.
        return context.bindService(dlIntent, conn, flags);
    }
}
