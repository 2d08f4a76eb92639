/*
 * Plain data holder for a plugin update: download URL, file MD5 and SDK version.
 */
package com.xy.core.common.bean;

/**
 * 插件更新计划
 */
public class PluginInfo {
    public String url;
    public String fileMd5;
    public String sdk_version;
}
