package com.xy.dynamicload.internal;

import android.content.Intent;

/**
 * 指向插件里某个类的 Intent
 */
public class DLIntent extends Intent {
    private String mPluginPackage;
    private Class<?> mPluginClass;

    public DLIntent(String pluginPackage, Class<?> pluginClass) {
        mPluginPackage = pluginPackage;
        mPluginClass = pluginClass;
    }

    public String getPluginPackage() {
        return mPluginPackage;
    }

    public Class<?> getPluginClass() {
        return mPluginClass;
    }
}
