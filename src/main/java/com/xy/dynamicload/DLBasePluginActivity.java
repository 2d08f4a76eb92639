/*
 * Base Activity whose proxy defaults to itself; subclasses can reassign the protected field.
 */
package com.xy.dynamicload;

import android.app.Activity;

/**
 * 插件界面的基类。由宿主直接启动时，代理 Activity 就是它自己。
 */
public class DLBasePluginActivity extends Activity {
    protected Activity mProxyActivity = this;

    public Activity getProxyActivity() {
        return mProxyActivity;
    }
}
