/*
 * Intent that carries a plugin class; DLPluginManager turns it into an explicit component before
 * starting or binding.
 */
package com.xy.dynamicload.internal;

import android.content.Intent;

/**
 * 指向插件里某个类的 Intent。插件和 SDK 打包在同一个应用里，插件包名不参与启动。
 */
public class DLIntent extends Intent {
    private Class<?> mPluginClass;

    public DLIntent(String pluginPackage, Class<?> pluginClass) {
        mPluginClass = pluginClass;
    }

    public Class<?> getPluginClass() {
        return mPluginClass;
    }
}
