/*
 * Gives the plugin's screens static hooks back into the core SDK: ending a session, opening the
 * real-name screen as a plugin activity, closing it on success, resetting the heartbeat interval,
 * and building JSON strings of the current user and device details. Every method except the
 * version lookup goes through the shared UnionSDK singleton or its static logout callback, so the
 * core SDK must be set up before any of them is called.
 */
package com.xy.user_center;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import com.xy.core.UnionSDK;
import com.xy.core.common.bean.DeviceInfo;
import com.xy.core.common.bean.SdkInfo;
import com.xy.core.utils.PreferenceUtil;
import com.xy.core.utils.UiUtil;
import com.xy.dynamicload.internal.DLIntent;
import com.xy.dynamicload.internal.DLPluginManager;
import com.xy.user_center.ui.AddicationActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterCallbackInner {
    /**
     * 退出登录
     * @param context
     * @param msg
     */
    public static void logout(Context context, String msg) {
        // Passes null as the result; if sLogoutInnerCallback has not been set, this throws
        // NullPointerException before the toast is shown.
        UnionSDK.sLogoutInnerCallback.onSuccess(null);
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        UnionSDK.getInstance().hideFloatWindow();
    }


    /**
     * 回到登录界面
     * @param context
     * @param msg
     */
    public static void backToLogin(Context context, String msg) {
        // Unlike logout, this saves the is_show_login_tab flag in the SDK context's preferences
        // first, so the flag is already stored when the logout callback runs.
        PreferenceUtil.putBoolean(UnionSDK.getInstance().getContext(), "is_show_login_tab", true);
        UnionSDK.sLogoutInnerCallback.onSuccess(null);
        UnionSDK.getInstance().hideFloatWindow();
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 跳转系统浏览器
     * @param context
     * @param jumpUrl
     */
    public static void jumpToBrowser(Context context, String jumpUrl) {
        UiUtil.jumpToBrowser(context, jumpUrl);
    }

    /**
     * 打开实名认证界面
     * @param context
     */
    public static void invokeRealName(Context context) {
        // The activity is addressed by the plugin package name plus its class, so it is started
        // through DLPluginManager rather than with a plain Intent.
        DLIntent intent = new DLIntent(UnionSDK.getPluginPackageName(), AddicationActivity.class);
        DLPluginManager.getInstance(context).startPluginActivity(context, intent);
    }

    /**
     * 实名之后回调
     * @param context
     * @param status
     */
    public static void realNameCallback(Context context, int status) {
        // Only status 1 closes the screen with RESULT_OK; any other value leaves it open. The
        // casts assume context is the AddicationActivity itself, and any other context throws
        // ClassCastException.
        if (status == 1) {
            ((AddicationActivity)context).setResult(Activity.RESULT_OK);
            ((AddicationActivity)context).finish();
        }
    }

    /**
     * 重置心跳间隔
     * @param time
     */
    public static void resetLoop(int time) {
        UnionSDK.getInstance().resetLoop(time);
    }

    /**
     * 获取登录信息
     * @return
     */
    public static String getUnionUserInfo() {
        // Builds a flat object with the keys accessToken, appId, userAccount and userId; on
        // JSONException the stack trace is printed and null is returned, so callers must handle
        // null.
        JSONObject jsonObject = new JSONObject();
        String json = null;
        try {
            jsonObject.put("accessToken", UnionSDK.getInstance().getUserInfo().getAccess_token());
            jsonObject.put("appId", UnionSDK.getInstance().getUserInfo().getUnion_app_id());
            jsonObject.put("userAccount", UnionSDK.getInstance().getUserInfo().getUnion_user_account());
            jsonObject.put("userId", UnionSDK.getInstance().getUserInfo().getUnion_user_id());
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 获取调试信息
     * @return
     */
    public static String getDebugInfo() {
        JSONObject jsonObject = new JSONObject();
        String json = null;
        try {
            jsonObject.put("appId", UnionSDK.getInstance().getUserInfo().getUnion_app_id());
            jsonObject.put("sdkVersion", SdkInfo.SDK_VERSION);
            jsonObject.put("imei", DeviceInfo.getInstance().getIMEI());
            jsonObject.put("systemVersion", Build.VERSION.RELEASE);
            // Holds the host app's integer versionCode, or 0 when the package lookup failed.
            jsonObject.put("application_version",getVersionCode(UnionSDK.getInstance().getContext()));
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 获取当前版本
     * @param context
     * @return
     */
    public static synchronized int getVersionCode(Context context) {
        // Stays 0 if getPackageInfo throws, so 0 means the version could not be read.
        int code = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            // 当前应用的包信息
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            code = packInfo.versionCode;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }
}
