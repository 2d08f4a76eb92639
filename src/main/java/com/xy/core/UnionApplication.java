/*
 * Keeps the application context in a static field and stamps the SDK start time when the process's
 * Application is created.
 */
package com.xy.core;

import android.app.Application;
import android.content.Context;

import com.xy.core.server.account.VariableStatusCache;

public class UnionApplication extends Application {
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        // Whole seconds since the epoch: integer division by 1000 drops the milliseconds.
        VariableStatusCache.SDK_INIT_TIME = System.currentTimeMillis() / 1000;
        // The reset time starts out equal to the init time.
        VariableStatusCache.SDK_CAN_RESET_TIME = VariableStatusCache.SDK_INIT_TIME;
    }

    public static Context getContext() {
        return sContext;
    }
}
