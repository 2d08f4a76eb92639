/*
 * Collects device, app and network details for requests and reports from one shared instance. init
 * must run before any getter, because they read the stored context. Between onCreate and onDestroy
 * a connectivity receiver keeps the network type current. getExtraData and getDeviceData put the
 * same facts under different keys.
 */
package com.xy.core.common.bean;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.xy.core.utils.LogUtil;

import java.util.HashMap;
import java.util.TimeZone;

/**
 * 设备信息。init 之后可用；onCreate 到 onDestroy 之间跟踪网络状态。
 */
public class DeviceInfo {
    /**
     * Created on the first getInstance call and shared from then on.
     */
    private static DeviceInfo sInstance;
    private Context mContext;
    /**
     * Stays "unknown" until onCreate first reads the network.
     */
    private String mNetworkType = "unknown";
    private BroadcastReceiver mNetworkReceiver;

    public static DeviceInfo getInstance() {
        if (sInstance == null) {
            sInstance = new DeviceInfo();
        }
        return sInstance;
    }

    public DeviceInfo init(Context context) {
        // Stores the application context, so the shared instance never holds on to an Activity.
        mContext = context.getApplicationContext();
        return this;
    }

    public void onCreate(Context context) {
        // A second onCreate registers nothing, which keeps exactly one receiver.
        if (mNetworkReceiver != null) {
            return;
        }
        mNetworkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mNetworkType = readNetworkType(context);
            }
        };
        // Registered on the stored application context, the same one onDestroy unregisters from.
        mContext.registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Read right away, because the broadcast may not arrive until the network changes.
        mNetworkType = readNetworkType(context);
    }

    public void onDestroy(Activity activity) {
        // A call with no receiver registered does nothing.
        if (mNetworkReceiver != null) {
            mContext.unregisterReceiver(mNetworkReceiver);
            mNetworkReceiver = null;
        }
    }

    /**
     * 随请求发送的设备信息 extra_data，支付页面也会读取
     */
    public HashMap<String, Object> getExtraData() {
        // For example, on Wi-Fi without phone permission, imei is "" and network is "wifi".
        HashMap<String, Object> result = new HashMap<>();
        result.put("os_type", "android");
        result.put("os_version", Build.VERSION.RELEASE);
        result.put("device_model", Build.MODEL);
        result.put("device_brand", Build.MANUFACTURER);
        result.put("imei", getIMEI());
        result.put("android_id", getAndroidId());
        result.put("network", mNetworkType);
        result.put("package_name", mContext.getPackageName());
        result.put("app_version", getVersionName());
        result.put("sdk_version", SdkInfo.SDK_VERSION);
        return result;
    }

    /**
     * 上传数据服务器的设备信息
     */
    public HashMap<String, Object> getDeviceData() {
        HashMap<String, Object> result = new HashMap<>();
        // device_id carries the Android ID, while the IMEI goes under its own key.
        result.put("device_id", getAndroidId());
        result.put("device_imei", getIMEI());
        result.put("device_model", Build.MODEL);
        result.put("device_os", "android");
        result.put("device_os_ver", Build.VERSION.RELEASE);
        result.put("device_network", mNetworkType);
        return result;
    }

    public static String getCurrentTimeZone() {
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
    }

    public String getAppName() {
        return String.valueOf(mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()));
    }

    public String getVersionName() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string if the package manager does not know this package.
            return "";
        }
    }

    /**
     * 没有 READ_PHONE_STATE 权限时为空
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getIMEI() {
        // Returns an empty string without READ_PHONE_STATE and never calls the telephony service.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            String imei = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            // A null device id becomes "", so callers always get a string.
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            LogUtil.w("getIMEI: " + e.getMessage());
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    private String getAndroidId() {
        String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    private static String readNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // "none" covers no connectivity service, no active network and a network that is not
        // connected.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi counts as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
