/*
 * Starts the SDK and routes the game's login, logout, pay, exit and notice calls. init loads the
 * SdkInfo and DeviceInfo singletons, resets the login flags and swaps the serif typeface. On
 * Android 6+ with a target of 6+, it decides which runtime permissions to ask for before
 * activating; on older setups it activates at once. Activation fetches a virtual code, starts a
 * reflected service and posts a "start" report, after settling the channel from three stores:
 * preferences, a hidden file under /sdcard/Android/, and system settings. The nested callbacks
 * repost results onto an Activity's UI thread.
 */
package com.xy.core.action;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

import com.xy.core.UnionApplication;
import com.xy.core.UnionSDK;
import com.xy.core.common.analysis.UmengAnalysisManager;
import com.xy.core.common.bean.CheatEntity;
import com.xy.core.common.bean.DeviceInfo;
import com.xy.core.common.bean.PayInfo;
import com.xy.core.common.bean.SdkInfo;
import com.xy.core.common.bean.UnionUserInfo;
import com.xy.core.httpServer.AccountHttpHelper;
import com.xy.core.httpServer.NewAccountHttpHelper;
import com.xy.core.interfaces.ExitCallBack;
import com.xy.core.interfaces.ILogicAction;
import com.xy.core.interfaces.OnPermissionCallback;
import com.xy.core.interfaces.UnionCallBack;
import com.xy.core.server.account.AccountVerifyManager;
import com.xy.core.server.login.LoginResponse;
import com.xy.core.server.pay.PayManager;
import com.xy.core.server.push.PushManager;
import com.xy.core.utils.FileUtil;
import com.xy.core.utils.LogUtil;
import com.xy.core.utils.PermissionUtils;
import com.xy.core.utils.PreferenceUtil;
import com.xy.core.utils.TimeUtil;
import com.xy.core.utils.UiUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外部接口实现类
 */

public class LogicAction implements ILogicAction {

    /**
     * Set by init and replaced by exit. LogoutInnerCallback casts it to Activity, so it must be an
     * Activity by the time a logout result arrives.
     */
    private Context mContext;
    private SdkInfo mSdkInfo;
    private DeviceInfo mDeviceInfo;

    /**
     * Used as the preferences key as is, and as the system-settings key with the package name
     * appended.
     */
    private final String CACHE_CHANNEL = "cache_channel";

    public static int NOTICE_REQUEST_CODE = Integer.MAX_VALUE-1;

    // 文件系统的 保存网盟标识 文件夹路径
    private final String SAVE_CHANNEL_SDCARD_PATH = "/sdcard/Android/";
    // 保存网盟标识的文件名
    private final String SAVE_CHANNEL_FILE_NAME = "hmchannel";
    /**
     * When true, both permission checks run whatever the stored counters say. It is loaded from
     * preferences in init and forced true when the switch request fails.
     */
    private boolean appFirstIn;
    /**
     * Check interval taken from the server switch response. It stays 0 until a reply is parsed,
     * and any stored count is at least 0, so with no reply the check runs on every launch.
     */
    private int server_imei_auth;
    private int server_store_auth;

    public LogicAction(){
    }

    @Override
    public void init(Context context, UnionCallBack initInnerCallback) {
        mContext = context;
        mSdkInfo = SdkInfo.getInstance().init(context.getApplicationContext());
        mDeviceInfo = DeviceInfo.getInstance().init(context.getApplicationContext());
        DeviceInfo.getInstance().onCreate(context);
        setDebugMode(mSdkInfo.isDebugEnable());

        // Each init marks the user as logged out, so logout reports failure until the login flow
        // sets is_login again.
        PreferenceUtil.putBoolean(context.getApplicationContext(), "is_login", false);
        PreferenceUtil.putBoolean(context.getApplicationContext(), "is_remember_password", true);

        replaceFont(context);

        // Runtime permissions apply only when both the app's target and the device are Android 6
        // or later. Otherwise permissions are granted at install, so activation runs directly.
        if(context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){//检测权限
            // The flag defaults to true, so the very first launch checks both permissions without
            // waiting for server intervals.
            appFirstIn = PreferenceUtil.getBoolean(context, "first_request_permission", true);
            if(appFirstIn){
                LogUtil.d("权限首次激活");
                requestPermissonAndActivate(context, initInnerCallback);
                // This flag is written right after the request is started, before the user answers
                // any permission dialog.
                PreferenceUtil.putBoolean(context, "first_request_permission", false);
            }else{
                LogUtil.d("权限请求");
                // All three outcomes (parsed reply, parse error, network failure) continue to
                // requestPermissonAndActivate, so init always reaches activation.
                NewAccountHttpHelper.getInstance().requestSdkSwitch(null, new UnionCallBack<String>() {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // optInt gives 0 for a missing key, which makes that permission be
                            // checked on this launch.
                            server_imei_auth = jsonObject.optInt("imei_auth");
                            server_store_auth = jsonObject.optInt("store_auth");
                            requestPermissonAndActivate(mContext, initInnerCallback);
                            LogUtil.d("权限请求成功");
                        } catch (JSONException e) {
                            LogUtil.d("权限异常");
                            // On malformed JSON the intervals keep their previous values (0 in a
                            // new object), and the flow goes on.
                            requestPermissonAndActivate(mContext, initInnerCallback);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String s) {
                        LogUtil.d("权限请求失败");
                        // On failure it behaves like a first launch: both permissions are checked
                        // and both counters reset to 1.
                        appFirstIn = true;
                        requestPermissonAndActivate(mContext, initInnerCallback);
                        PreferenceUtil.putBoolean(mContext, "first_request_permission", false);
                    }
                });
            }
        }else{
            // Pre-Android-6 path: the same activation steps as after a permission result, with no
            // prompt.
            requestVirtualCode();
            startService(context);
            activate(initInnerCallback);
        }

        // Runs straight after setup and does not wait for permissions or activation to finish.
        new PushManager().loadNoticeInfo();
    }

    private void requestVirtualCode(){
        // The result is ignored: both callbacks are empty, so success or failure never blocks
        // init.
        AccountVerifyManager.requestVirtualCode(mContext, new UnionCallBack<CheatEntity>() {
            @Override
            public void onSuccess(CheatEntity cheatEntity) {
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * Re-asks for a permission only every Nth time, where N comes from the server. For example,
     * with server_imei_auth = 3 and a stored count of 1, the count goes 1 → 2 → 3 over two
     * launches. On the launch where it reaches 3, the permission is checked and the count resets to
     * 1. A count already past N, after the server lowered N, counts as reached.
     */
    private void requestPermissonAndActivate(final Context context, final UnionCallBack initInnerCallback){
        List<String> needRequestPermissonList = new ArrayList<>();
        int imeiTimes = PreferenceUtil.getInt(context, "imei_auth_times");
        int storeTimes = PreferenceUtil.getInt(context, "store_auth_times");
        LogUtil.e("权限次数 imeiTimes = " + imeiTimes + " storeTimes = " + storeTimes);
        // The imei and store counters are handled separately, so one permission can be due while
        // the other is only counted up.
        if(appFirstIn || imeiTimes >= server_imei_auth){
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                needRequestPermissonList.add(Manifest.permission.READ_PHONE_STATE);
            }
            // Resetting to 1 rather than 0 means that with an interval of 3, the next check comes
            // after two more launches.
            imeiTimes = 1;
        }else{
            imeiTimes++;
        }

        if(appFirstIn || storeTimes >= server_store_auth){
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                needRequestPermissonList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            storeTimes = 1;
        }else{
            storeTimes++;
        }
        // Only permissions that are both due and not yet granted are requested. On this path
        // context is cast to Activity, so init must be given an Activity.
        if(needRequestPermissonList.size() != 0){
            // Activation runs whatever the grant results are; a denied permission does not stop
            // init.
            PermissionUtils.requestPermissions((Activity) context, needRequestPermissonList.toArray(new String[0]), new OnPermissionCallback() {
                @Override
                public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                    LogUtil.d("检查权限onRequestPermissionsResult");
                    requestVirtualCode();
                    startService(context);
                    activate(initInnerCallback);
                }
            });
        }else{
            requestVirtualCode();
            startService(context);
            activate(initInnerCallback);
        }
        // The counters are saved when the request starts, not after the user responds.
        PreferenceUtil.putInt(context, "imei_auth_times", imeiTimes);
        PreferenceUtil.putInt(context, "store_auth_times", storeTimes);
    }

    /**
     * True only once init has run; login is refused before then.
     */
    private boolean isSDKInit(){
        return mContext != null && mSdkInfo != null && mDeviceInfo != null;
    }

    @Override
    public void login(Context context, final UnionCallBack<LoginResponse> loginInnerCallback) {
        // When initialized, loginInnerCallback is not called here; the result comes through the
        // login UI.
        if(isSDKInit()){
            LogUtil.d("UnionSDK invokeLoginUI");
            new UiAction().invokeLoginUI(context);
        }else{
            String msg = "UnionSDK not init yet";
            LogUtil.e(msg);
            loginInnerCallback.onFailure(msg);
        }
    }

    @Override
    public void logout(Context context, final UnionCallBack unionCallBack) {
        // This only reports whether the stored flag says logged in. Clearing the state is done by
        // LogoutInnerCallback.onSuccess.
        if(PreferenceUtil.getBoolean(UnionApplication.getContext(), "is_login")){
            LogUtil.d("UnionSDK logout onSuccess");
            unionCallBack.onSuccess(null);
        }else{
            LogUtil.d("UnionSDK logout onFailure");
            unionCallBack.onFailure("没有登录");
        }
    }

    @Override
    public void pay(Context context, UnionUserInfo unionUserInfo, PayInfo payInfo) {
        LogUtil.d("UnionSDK invokePayUI");
        // PayManager is loaded with the user and order before the pay screen opens, so the screen
        // can read them.
        PayManager.getInstance().init(unionUserInfo, payInfo);
        new UiAction().invokeNewPayUI(context, unionUserInfo, payInfo);
    }

    @Override
    public void exit(Context context) {
        LogUtil.d("UnionSDK invokeExitUI");
        // Replacing mContext makes later logout callbacks post to this Activity's UI thread.
        this.mContext = context;
        new UiAction().invokeExitUI(context);
    }

    @Override
    public void notice(Context context, int requestCode) {
        new UiAction().invokeNoticeUI(context, requestCode);
    }

    private void setDebugMode(boolean isDebugEnable){
        if(isDebugEnable){
            LogUtil.d("UnionSDK had open debug model");
            LogUtil.enableLog();
        }else{
            LogUtil.d("UnionSDK had close debug model");
            LogUtil.disableLog();
        }
    }

    /**
     * Wraps the game's init callback. The result object is dropped and null is passed on, and
     * context must be an Activity for the runOnUiThread cast.
     */
    public static class InitInnerCallback implements UnionCallBack{
        private UnionCallBack unionCallBack;
        private Context context;
        public InitInnerCallback(UnionCallBack unionCallBack, Context context){
            this.unionCallBack = unionCallBack;
            this.context = context;
        }
        @Override
        public void onSuccess(final Object t) {
            LogUtil.d("InitInnerCallback onSuccess");
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    unionCallBack.onSuccess(null);
                }
            });
        }
        @Override
        public void onFailure(final String msg) {
            LogUtil.d("InitInnerCallback onFailure : " + msg);
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The game hears of the failure first. Then a dialog with no cancel option
                    // appears, whose only button ends the process through System.exit(0).
                    unionCallBack.onFailure(msg);
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("提示");
                    builder.setMessage("初始化失败,退出游戏");
                    builder.setCancelable(false);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            System.exit(0);
                        }
                    });
                    builder.create().show();
                }
            });
        }
    }

    public static class ExitInnerCallback implements ExitCallBack{
        private ExitCallBack exitCallBack;
        private Context context;
        public ExitInnerCallback(ExitCallBack exitCallBack, Context context){
            this.exitCallBack = exitCallBack;
            this.context = context;
        }

        @Override
        public void onExitGame() {
            LogUtil.d("ExitInnerCallback onExitGame");
            // The broadcast is sent on the calling thread, before the hop to the UI thread;
            // onContinueGame sends none.
            context.sendBroadcast(new Intent().setAction("com.xy.onExit"));
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    exitCallBack.onExitGame();
                }
            });
        }

        @Override
        public void onContinueGame() {
            LogUtil.d("ExitInnerCallback onContinueGame");
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    exitCallBack.onContinueGame();
                }
            });
        }
    }

    /**
     * A non-static inner class, so it uses the enclosing object's mContext rather than a context
     * of its own.
     */
    public class LogoutInnerCallback implements UnionCallBack{
        private UnionCallBack unionCallBack;
        public LogoutInnerCallback(UnionCallBack unionCallBack){
            this.unionCallBack = unionCallBack;
        }
        @Override
        public void onSuccess(Object t) {
            LogUtil.d("LogoutInnerCallback onSuccess");
            // Login state is cleared and the float window hidden before the game is notified.
            PreferenceUtil.putBoolean(UnionApplication.getContext(), "is_login", false);
            PreferenceUtil.putBoolean(UnionApplication.getContext(), "exit_login_statu", true);
            UnionSDK.getInstance().setSecondLoginSuc(false);
            UnionSDK.getInstance().hideFloatWindow();
            ((Activity)mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    unionCallBack.onSuccess(null);
                }
            });

            // The analytics event is sent on the callback's thread, so it can run before or after
            // the posted game callback.
            UmengAnalysisManager.newInstance().onEvent(mContext,"logout",null);
        }
        @Override
        public void onFailure(final String msg) {
            LogUtil.d("LogoutInnerCallback onFailure : " + msg);
            // The message is both shown as a toast and passed to the game.
            UiUtil.showShortToastOnUiThread(mContext, msg);
            ((Activity)mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    unionCallBack.onFailure(msg);
                }
            });
        }
    }

    /**
     * Any failure here (class or method not found, no public no-argument constructor, an exception
     * from the target) is caught and printed, so init still goes on to activate.
     */
    private  void startService(Context context) {
        try {
            Class clazz = Class.forName("com.sdk.invoke.InvokeUi");
            Method method = clazz.getDeclaredMethod("startService", Context.class);
            method.invoke(clazz.newInstance(), context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static counterpart of startService, looked up the same way and failing the same quiet way.
     */
    public static void stopService(Context context) {
        try {
            Class clazz = Class.forName("com.sdk.invoke.InvokeUi");
            Method method = clazz.getDeclaredMethod("stopService", Context.class);
            method.invoke(clazz.newInstance(), context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a bundled font and, through reflection, overwrites the static Typeface.SERIF, so later
     * uses of the serif family get it. If the asset or field is missing, the exception is
     * swallowed and the system font stays.
     */
    private void replaceFont(Context context){
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(),"fonts/fz.ttf");
            Field serif = Typeface.class.getDeclaredField("SERIF");
            serif.setAccessible(true);
            serif.set(null,typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private  void activate(UnionCallBack initInnerCallback) {
        // The channel is settled first, so the getUnionChannel value put into the report below is
        // the cached one when a cache exists.
        checkChannel(mContext);
        UnionSDK.sIsPermissionRequested = true;
        LogUtil.e("activate 激活");
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("union_app_id", SdkInfo.getInstance().getAppId());
        dataMap.put("union_channel", SdkInfo.getInstance().getUnionChannel());
        dataMap.put("action_type", "start");
        dataMap.put("time", TimeUtil.unixTimeString());
        Map<String, Object> params = new HashMap<>();
        params.put("extra_data", DeviceInfo.getInstance().getExtraData());
        params.put("app_data", dataMap);
        // The activation reply goes to the init callback, whose onFailure shows the quit dialog
        // when it is an InitInnerCallback.
        AccountHttpHelper.getInstance().activate(params, initInnerCallback);
    }

    /**
     * 保存网盟标识
     *
     */
    public  void saveChannel(Context ct, String channel) {
        // A null context skips all three writes without error.
        if (null != ct) {
            try {
                // Exceptions from the settings write are swallowed, so the preferences and file
                // copies are still saved.
                if (PermissionChecker.checkSelfPermission(ct, Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED) {
                    LogUtil.d("virtual setting");
                    Settings.System.putString(ct.getContentResolver(), CACHE_CHANNEL+ct.getPackageName(), channel);
                }
            } catch (Exception e) {
            }
            PreferenceUtil.putString(ct, CACHE_CHANNEL, channel);
            if (ContextCompat.checkSelfPermission(ct, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // The file is written only with storage permission. For package "a.b" the path is
                // "/sdcard/Android/" + "." + "hmchannel" + "a.b" =
                // "/sdcard/Android/.hmchannela.b", a dot-prefixed name.
                FileUtil.saveInfoInFile(SAVE_CHANNEL_SDCARD_PATH + "." + SAVE_CHANNEL_FILE_NAME+ct.getPackageName(), channel);
            }
            LogUtil.d("保存网盟标识 = " + channel);
        }
    }

    /**
     * Tries preferences, then the file, then system settings, and returns the first non-empty
     * value. If all are empty, it returns whatever the last lookup produced, which may be null or
     * empty.
     */
    public String getChannelCache(Context ct) {
        String channelCache = PreferenceUtil.getString(ct, CACHE_CHANNEL);
        if (TextUtils.isEmpty(channelCache)) {
            channelCache = FileUtil.readSaveFileStr(SAVE_CHANNEL_SDCARD_PATH + "." + SAVE_CHANNEL_FILE_NAME+ct.getPackageName());
        }
        if (TextUtils.isEmpty(channelCache)) {
            try {
                if (PermissionChecker.checkSelfPermission(ct, Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED) {
                    LogUtil.d("register setting");
                    // Read only when WRITE_SETTINGS is granted, the same condition saveChannel
                    // uses for writing; any exception leaves the previous result.
                    channelCache = Settings.System.getString(ct.getContentResolver(), CACHE_CHANNEL+ct.getPackageName());
                }
            } catch (Exception e) {
            }
        }
        LogUtil.d("读取网盟标识 = " + channelCache);
        return channelCache;
    }

    private void checkChannel(Context ct) {
        String channelCache = getChannelCache(ct);
        // A cached channel replaces the configured one, so once any store holds a value, a
        // different configured channel is overridden.
        if (!TextUtils.isEmpty(channelCache)) {
            SdkInfo.getInstance().setUnionChannel(channelCache);
        }
        // The settled channel is written back to all stores, so stores that were empty are filled
        // from the first one found.
        saveChannel(ct, SdkInfo.getInstance().getUnionChannel());
    }

}
