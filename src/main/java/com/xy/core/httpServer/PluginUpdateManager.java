/*
 * Keeps a downloaded plugin APK at cacheDir/xy/xy_update_plugin.apk in step with the replacement
 * plan the server returns. requestPluginUpdate calls requestUpdate, which parses url, file_md5 and
 * sdk_version into a PluginInfo. That result is first stored in preferences, then compared against
 * the MD5 of any cached file. A matching file stops the flow; otherwise downloadNewPlugin fetches
 * the file, checks its MD5 when one was given, and only after an accepted download records the
 * local and server SDK versions in preferences. Failures along the way are logged and never reach
 * requestPluginUpdate's caller.
 */
package com.xy.core.httpServer;

import android.content.Context;
import android.text.TextUtils;

import com.xy.core.common.bean.PluginInfo;
import com.xy.core.common.bean.SdkInfo;
import com.xy.core.interfaces.UnionCallBack;
import com.xy.core.utils.BCallback;
import com.xy.core.utils.BHttpUtil;
import com.xy.core.utils.DownloadUtils;
import com.xy.core.utils.FileUtil;
import com.xy.core.utils.LogUtil;
import com.xy.core.utils.PreferenceUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件更新管理：请求插件信息，校验本地缓存插件 md5，必要时下载新插件
 */
public class PluginUpdateManager {

    /**
     * xy 的 sdk类型 1
     */
    private static final int SDK_TYPE = 1;

    private static final String SDK_HOST_VERSION = "1";

    /**
     * ysdk 类型
     */
    private static final int YSDK_TYPE = 2;

    /**
     * Preference key for "<local SdkInfo.SDK_VERSION>&<server sdk_version>", written only after a
     * download passes its MD5 check or when no MD5 was given.
     */
    private static final String XY_SDK_PLUGIN_VERSION_OLD_AND_NEW = "xy_sdk_plugin_version_old_and_new";
    /**
     * Preference key for the JSON {fileMd5, sdk_version} saved from each successful plan reply,
     * before any file check or download.
     */
    private static final String XY_SDK_PLUGIN_UPDATE_CONFIG = "xy_sdk_plugin_update_config";
    /**
     * Together with UPDATE_PLUGIN_NAME this gives the plugin location under the cache directory,
     * used both for the existing-file check and as the download target.
     */
    private static final String UPDATE_PLUGIN_END_DIR_PATH = "xy";
    private static final String UPDATE_PLUGIN_NAME = "xy_update_plugin.apk";

    /**
     * 请求插件更新信息
     *
     * @param callBack
     */
    public static void requestUpdate(final UnionCallBack<PluginInfo> callBack) {
        Map<String, Object> params = new HashMap<>();
        // The server picks the plan by sdk_type, sent here as SDK_TYPE (1).
        params.put("sdk_type", SDK_TYPE);
        BHttpUtil.getInstance().post("https://center.sdkhost.example/v1/game/sdkReplacePlan", params, new BCallback() {
            @Override
            public void onResponse(String content) {
                if (!TextUtils.isEmpty(content)) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        int ret = jsonObject.optInt("ret");
                        String msg = jsonObject.optString("msg");
                        if (ret == 1) {
                            // A success reply without a content object is still a failure,
                            // reported with msg or a parse-error fallback.
                            JSONObject contentJson = jsonObject.optJSONObject("content");
                            if (contentJson != null) {
                                PluginInfo pluginInfo = new PluginInfo();
                                // optString fills absent fields with empty strings, so these are
                                // never null; downstream, an empty url aborts the download and an
                                // empty MD5 skips both MD5 checks.
                                pluginInfo.url = contentJson.optString("url");
                                pluginInfo.fileMd5 = contentJson.optString("file_md5");
                                pluginInfo.sdk_version = contentJson.optString("sdk_version");
                                callBack.onSuccess(pluginInfo);
                            } else {
                                callBack.onFailure(TextUtils.isEmpty(msg) ? "解析异常" : msg);
                            }
                        } else {
                            callBack.onFailure(TextUtils.isEmpty(msg) ? "网络异常" : msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.onFailure("数据异常");
                    }
                } else {
                    callBack.onFailure("数据异常");
                }
            }

            @Override
            public void onFailure(IOException e) {
                callBack.onFailure("网络异常");
            }
        });
    }

    /**
     * 请求插件更新，本地插件 md5 不一致或不存在时下载新插件
     *
     * @param context
     */
    public static void requestPluginUpdate(final Context context) {
        requestUpdate(new UnionCallBack<PluginInfo>() {
            @Override
            public void onSuccess(PluginInfo pluginInfo) {
                // The plan is saved before the file checks, so the preference holds the server's
                // latest reply even when no download follows.
                saveCachePluginFile(context, pluginInfo);
                LogUtil.d("requestPluginUpdate has new plugin:" + pluginInfo.url);
                String destPath = context.getCacheDir().getAbsolutePath() + File.separator + UPDATE_PLUGIN_END_DIR_PATH + File.separator + UPDATE_PLUGIN_NAME;
                File file = new File(destPath);
                if (file.exists()) {
                    LogUtil.d("插件已经存在");
                    try {
                        String oldPluginMd5 = FileUtil.getMd5ByFile(file);
                        // With no MD5 from the server the existing file is kept and the download
                        // still runs; the comparison here is case-sensitive.
                        if (!TextUtils.isEmpty(pluginInfo.fileMd5)) {
                            if (pluginInfo.fileMd5.equals(oldPluginMd5)) {
                                LogUtil.d("插件已经存在 并且md5 一模一样");
                                return;
                            } else {
                                LogUtil.d("插件已经存在 但是md5 不一样");
                                // A file with a different MD5 is deleted, and the download below
                                // then fetches the replacement.
                                FileUtil.delete(file);
                            }
                        }
                    } catch (FileNotFoundException e) {
                        // If the file cannot be opened for hashing, the error is only printed and
                        // the flow falls through to a fresh download.
                        e.printStackTrace();
                    }
                }
                downloadNewPlugin(context, pluginInfo.url, pluginInfo.sdk_version, pluginInfo.fileMd5);
            }

            @Override
            public void onFailure(String s) {
                // Plan request failures are only logged; nothing is retried here.
                LogUtil.d("requestPluginUpdate onFailure");
            }
        });
    }

    /**
     * 保存插件配置信息到缓存
     *
     * @param context   上下文
     * @param pluginInfo 服务器返回的 插件更新信息
     */
    private static void saveCachePluginFile(Context context, PluginInfo pluginInfo) {
        try {
            // Any exception while building or storing the JSON is only printed, so a failed save
            // does not stop the update flow.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("fileMd5", pluginInfo.fileMd5);
            jsonObject.put("sdk_version", pluginInfo.sdk_version);
            PreferenceUtil.putString(context, XY_SDK_PLUGIN_UPDATE_CONFIG, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载新插件
     *
     * @param context    上下文
     * @param url        下载地址
     * @param sdkVersion sdk版本
     */
    private static void downloadNewPlugin(final Context context, String url, final String sdkVersion) {
        // Passing null as the MD5 skips the post-download check in the overload below.
        downloadNewPlugin(context, url, sdkVersion, null);
    }

    /**
     * 下载新插件，下载完成后校验 md5
     *
     * @param context    上下文
     * @param url        下载地址
     * @param sdkVersion sdk版本
     * @param fileMd5    服务器返回的插件 md5
     */
    private static void downloadNewPlugin(final Context context, String url, final String sdkVersion, final String fileMd5) {
        LogUtil.d("start downloadNewPlugin");

        // The url must be non-empty and start with "http", which also admits "https"; anything
        // else ends the update with only a log line.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            LogUtil.d("url不合法");
            return;
        } else {
            DownloadUtils.getInstance().download(url, context.getCacheDir().getAbsolutePath() + File.separator + UPDATE_PLUGIN_END_DIR_PATH, UPDATE_PLUGIN_NAME, new DownloadUtils.DownloadListener() {
                @Override
                public void onSuccess() {
                    // Verification runs only when an MD5 was supplied; otherwise any completed
                    // download is accepted.
                    if (!TextUtils.isEmpty(fileMd5)) {
                        File file = new File(context.getCacheDir().getAbsolutePath() + File.separator + UPDATE_PLUGIN_END_DIR_PATH + File.separator + UPDATE_PLUGIN_NAME);
                        String downloadMd5 = null;
                        try {
                            // If hashing fails, downloadMd5 stays null and equalsIgnoreCase(null)
                            // is false, so the file is treated as a mismatch and removed.
                            downloadMd5 = FileUtil.getMd5ByFile(file);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        if (!fileMd5.equalsIgnoreCase(downloadMd5)) {
                            LogUtil.d("downloadNewPlugin md5 不一致");
                            if (file.exists()) {
                                FileUtil.delete(file);
                            }
                            // Returning here skips the version record, so a rejected download
                            // leaves no version entry in preferences.
                            return;
                        }
                    }
                    // Stored as local version, "&", then server version; for example local "A" and
                    // server "B" give "A&B".
                    PreferenceUtil.putString(context, XY_SDK_PLUGIN_VERSION_OLD_AND_NEW, SdkInfo.SDK_VERSION + "&" + sdkVersion);
                    LogUtil.d("downloadNewPlugin onSuccess");
                }

                @Override
                public void onFail() {
                    // A failed download is only logged; no preference is written and nothing is
                    // retried here.
                    LogUtil.d("downloadNewPlugin onFail");
                }
            });


        }
    }
}
