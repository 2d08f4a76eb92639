/*
 * Acts as the single shared entry point between a game and the SDK. Host activity lifecycle events
 * go out to observers, broadcasts and analytics. init, login, pay, logout and exit check their
 * arguments, wrap the game's callbacks in inner callbacks held in static fields, and hand the work
 * to LogicAction. init must run first: it stores mContext, builds mUserCenterAdapter and the
 * chrome client, and starts the transfer check whose result picks the login path. onLoginRsp
 * records the user that pay and uploadUserData need. showFloatWindow shows the float window only
 * when the persisted is_login flag and mSecondLoginSuc are both true.
 */
package com.xy.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.xy.core.action.LogicAction;
import com.xy.core.action.UiAction;
import com.xy.core.adapter.UserCenterAdapter;
import com.xy.core.client.UserCenterChromeClient;
import com.xy.core.common.analysis.AnalysisManager;
import com.xy.core.common.analysis.OurAnalysisManager;
import com.xy.core.common.analysis.UmengAnalysisManager;
import com.xy.core.common.bean.DeviceInfo;
import com.xy.core.common.bean.DlGameInfo;
import com.xy.core.common.bean.LoginInfo;
import com.xy.core.common.bean.PayInfo;
import com.xy.core.common.bean.SdkInfo;
import com.xy.core.common.bean.UnionUserInfo;
import com.xy.core.common.constants.CurrencyCode;
import com.xy.core.db.UserDao;
import com.xy.core.httpServer.AddictionWebSocketManager;
import com.xy.core.httpServer.NewAccountHttpHelper;
import com.xy.core.httpServer.PluginUpdateManager;
import com.xy.core.interfaces.ExitCallBack;
import com.xy.core.interfaces.IActivityLifecycle;
import com.xy.core.interfaces.IUnionSdk;
import com.xy.core.interfaces.UnionCallBack;
import com.xy.core.server.account.AccountVerifyManager;
import com.xy.core.server.account.TransformManager;
import com.xy.core.server.login.LoginManager;
import com.xy.core.server.login.LoginResponse;
import com.xy.core.server.observer.EventMessage;
import com.xy.core.server.observer.ObserverManager;
import com.xy.core.server.pay.OrderReQueryManager;
import com.xy.core.server.pay.PayManager;
import com.xy.core.server.push.PushManager;
import com.xy.core.utils.BCallback;
import com.xy.core.utils.BHttpUtil;
import com.xy.core.utils.DownloadUtils;
import com.xy.core.utils.LogUtil;
import com.xy.core.utils.PermissionUtils;
import com.xy.core.utils.PreferenceUtil;
import com.xy.core.view.CustomToast;
import com.xy.dynamicload.DLBasePluginActivity;
import com.xy.dynamicload.internal.DLPluginManager;
import com.xy.plugin_common_classes.protocol.ISdkProtocol;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both the lifecycle hooks forwarded by the host activity and the game-facing SDK
 * interface; callers reach the one instance through getInstance.
 */
public class UnionSDK implements IActivityLifecycle, IUnionSdk {
    public DLPluginManager mPluginManager;
    /**
     * These callbacks are public static, so they outlive the activity. login, pay and exit replace
     * theirs on every call. The logout callback is set by setLogoutCallBack and cleared in
     * onDestroy.
     */
    public static LogicAction.LogoutInnerCallback sLogoutInnerCallback = null;
    public static LogicAction.ExitInnerCallback sExitInnerCallback = null;
    public static PayManager.PayInnerCallback sPayInnerCallback = null;
    public static LoginManager.LoginInnerCallback sLoginInnerCallback = null;
    public static String sPackageName = "";
    /**
     * login fails with a permission toast and a failure callback until this is true.
     */
    public static boolean sIsPermissionRequested = false;
    private static UnionSDK sInstance;
    public UserCenterAdapter mUserCenterAdapter;
    public Context mContext;
    public String mUnionUserId;
    public int mAppletPay;
    /**
     * Values of the action key in the JSON passed to uploadUserData; BUY_ITEM makes that method
     * return before anything is recorded.
     */
    public final int ENTER_SERVER = 1;
    public final int CREATE_ROLE = 2;
    public final int UPDATE_LEVEL = 3;
    public final int BUY_ITEM = 4;
    public final String ACTION = "action";
    private LogicAction mLogicAction;
    private boolean mLoginNotConsume = false;
    private UnionUserInfo mUserInfo;
    /**
     * Holds the result of the transfer check started in init. While it is non-null, login opens
     * the transfer UI instead of the normal flow. onLoginRsp clears it, so later logins take the
     * normal path.
     */
    private LoginInfo mLoginInfo = null;
    /**
     * Set by onLoginRsp and cleared by logout and onInnerRelease; together with the is_login
     * preference it gates showFloatWindow.
     */
    private boolean mSecondLoginSuc = false;
    private UserCenterChromeClient userCenterChromeClient;
    private ISdkProtocol mSdkProtocol;


    private UnionSDK() {
        mLogicAction = new LogicAction();
    }

    public static UnionSDK getInstance() {
        if (null == sInstance) {
            // Created lazily on the first call; every later call returns this same instance.
            sInstance = new UnionSDK();
        }
        return sInstance;
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        LogUtil.d("UnionSDK onCreate");
        // Event codes 501, 502 and 503 are posted on create, pause and resume respectively, each
        // carrying the activity.
        ObserverManager.getInstance().notifyObservers(new EventMessage(501, activity));
    }

    @Override
    public void onPause(Activity activity) {
        LogUtil.d("UnionSDK onPause");
        if (mUserCenterAdapter != null) {
            // The window hidden here comes back in onResume, but only if the user is still logged
            // in, since showFloatWindow checks both flags.
            mUserCenterAdapter.hideFloatWindow();
        }
        ObserverManager.getInstance().notifyObservers(new EventMessage(502, activity));
        // Pause, resume and stop each send a broadcast with a matching action (com.xy.onPause,
        // com.xy.onResume, com.xy.onStop), so receivers can follow the lifecycle without a
        // reference to this object.
        Intent intent = new Intent().setAction("com.xy.onPause");
        activity.sendBroadcast(intent);
        AnalysisManager.newInstance().onPause(activity);
        CustomToast.getInstance().cancelToast();

    }

    @Override
    public void onStart(Activity activity) {

        LogUtil.d("UnionSDK onStart");
    }

    @Override
    public void onResume(Activity activity) {
        LogUtil.d("UnionSDK onResume");
        showFloatWindow(activity);
        ObserverManager.getInstance().notifyObservers(new EventMessage(503, activity));
        Intent intent = new Intent().setAction("com.xy.onResume");
        activity.sendBroadcast(intent);
        AnalysisManager.newInstance().onResume(activity);
    }

    @Override
    public void onStop(Activity activity) {
        LogUtil.d("UnionSDK onStop");
        Intent intent = new Intent().setAction("com.xy.onStop");
        activity.sendBroadcast(intent);
    }

    @Override
    public void onDestroy(Activity activity) {
        LogUtil.d("UnionSDK onDestroy");
        PreferenceUtil.putBoolean(activity.getApplicationContext(), "is_login", false); // 登录态置false
        sLogoutInnerCallback = null; // 注销回调也释放
        // After this, mContext stays null until init stores a new one, so reLogin, the bulletin UI
        // and the preference writes that read it depend on a fresh init.
        mContext = null;
        if (mUserCenterAdapter != null) mUserCenterAdapter.release();
        DeviceInfo.getInstance().onDestroy(activity);
        CustomToast.getInstance().release();
    }

    @Override
    public void onRestart(Activity activity) {
        LogUtil.d("UnionSDK onRestart");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("UnionSDK onActivityResult");
        if (mUserCenterAdapter != null) {
            mUserCenterAdapter.onActivityResult(requestCode, resultCode, data);
        }
        // This is the return from the notice screen that reLogin opens with NOTICE_REQUEST_CODE;
        // login then continues with the stored login callback.
        if (requestCode == LogicAction.NOTICE_REQUEST_CODE) {
            mLogicAction.login(mContext, sLoginInnerCallback);
        }
        // The chrome client is created in init, so init must have run before any activity result
        // arrives.
        userCenterChromeClient.onActivityResult(requestCode, resultCode, data);
    }


    public Context getContext() {
        return mContext;
    }

    /**
     * 初始化SDK，必要操作
     *
     * @param context       上下文
     * @param unionCallBack 回调
     */
    @Override
    public void init(Context context, UnionCallBack unionCallBack) {
        // The plugin manager is fetched before the argument checks, so it is set even when init
        // then throws or reports failure.
        mPluginManager = DLPluginManager.getInstance(context); // 初始化 DLPluginManager
        LogUtil.d("UnionSDK init");
        // The inner callback is built before the null check, so a null unionCallBack throws
        // RuntimeException rather than being reported through it.
        LogicAction.InitInnerCallback initInnerCallback = new LogicAction.InitInnerCallback(unionCallBack, context);
        if (null == unionCallBack) {
            String msg = "UnionSDK init fail,UnionCallBack can not be null";
            throw new RuntimeException(msg);
        }
        if (null == context) {
            String msg = "UnionSDK init fail,context can not be null";
            LogUtil.e(msg);
            initInnerCallback.onFailure(msg);
        } else {
            // logout hands sLogoutInnerCallback to LogicAction, so setLogoutCallBack must have
            // been called before init; otherwise a failure is reported.
            if (null == sLogoutInnerCallback) {
                String msg = "UnionSDK init fail,請把setLogoutCallBack放在init接口前調用";
                LogUtil.e(msg);
                initInnerCallback.onFailure(msg);
            }
            if (context instanceof DLBasePluginActivity) {
                // A plugin activity is swapped for its proxy activity, so mContext, the adapter
                // and the chrome client are all built on the proxy.
                context = ((DLBasePluginActivity) context).getProxyActivity();
            }
            mLogicAction.init(context, initInnerCallback);
            mContext = context;
            mUserCenterAdapter = new UserCenterAdapter(context);
            userCenterChromeClient = UserCenterChromeClient.getInstance(mContext);
            // A success stores the transfer login info that login checks. A failure clears it, so
            // login falls back to the normal flow.
            TransformManager.verifyTransferAppId(context, new UnionCallBack<LoginInfo>() {
                @Override
                public void onSuccess(LoginInfo loginInfo) {
                    mLoginInfo = loginInfo;
                }

                @Override
                public void onFailure(String msg) {
                    LogUtil.d("verifyTransferAppId:" + msg);
                    mLoginInfo = null;
                }
            });
            // The rest of start-up: the plugin update check, analytics setup, a re-query of cached
            // orders, the place-1 bulletin and the feedback switch request.
            DownloadUtils.getInstance().init();
            PluginUpdateManager.requestPluginUpdate(context);
            initAnalysisConfig(context.getApplicationContext());
            OrderReQueryManager.reQueryCacheOrder(context);
            requestBulletin(1);
            requestPgyShakeSwitch();
            //App启动次数
            UmengAnalysisManager.newInstance().onEvent(mContext, "status_start_app");
        }
    }

    public boolean ismSecondLoginSuc() {
        return mSecondLoginSuc;
    }

    private void initAnalysisConfig(Context context) {
        AnalysisManager.newInstance().initObject(context);
        AnalysisManager.newInstance().init(context, null);
        AnalysisManager.newInstance().active(context, false);

        // first_active defaults to true. On the first run, active is logged and the flag is set to
        // false; every later run logs status_second_start instead.
        boolean isFirstActive = PreferenceUtil.getBoolean(context, "first_active", true);
        if (isFirstActive) {
            UmengAnalysisManager.newInstance().onEvent(context, "active", null);
            PreferenceUtil.putBoolean(context, "first_active", false);
        } else {
            UmengAnalysisManager.newInstance().onEvent(context, "status_second_start", null);
        }
    }

    private void requestBulletin(int place) {
        // Passing a null callback means the result only decides whether the notice UI opens.
        requestBulletin(place, null);
    }

    private void requestPgyShakeSwitch() {
        // The reply must be JSON with ret equal to 1 and a content field that is itself a JSON
        // string. Example: content {"user_feedback":1} stores true in both preferences and
        // registers feedback; any other user_feedback value stores false. Request failures are
        // ignored, leaving the preferences as they were.
        BHttpUtil.getInstance().post("https://sdk.example/v1/sdkSwitch", null, new BCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtil.d("PGY response " + response);
                    JSONObject rootObject = new JSONObject(response);
                    int ret = rootObject.optInt("ret");
                    String content = rootObject.optString("content");
                    if (ret == 1) {
                        JSONObject jsonObject = new JSONObject(content);
                        int pgyShakeSwitch = jsonObject.optInt("user_feedback");
                        boolean shakeSwitch = pgyShakeSwitch == 1;
                        PreferenceUtil.putBoolean(mContext, "request_shake_switch", shakeSwitch);
                        PreferenceUtil.putBoolean(mContext, "shake_switch", shakeSwitch);
                        if (shakeSwitch) {
                            // Calls into the protocol stored by registerSdkProtocol, so that must
                            // have been called before a switch-on reply arrives.
                            UnionSDK.getInstance().getSdkProtocol().pgyFeedbackReigster(mContext);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(IOException e) {

            }
        });
    }

    /**
     * Asks the server for a bulletin at the given place (1 from init, 2 on entering a server, 3
     * from exit). A non-empty URL opens the notice UI and then reports success. An empty URL or a
     * failed request reports failure to the optional callback.
     */
    private void requestBulletin( int place, final UnionCallBack unionCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("place", place);
        NewAccountHttpHelper.getInstance().requestBulletin(map, new UnionCallBack<String>() {

            @Override
            public void onSuccess(final String url) {
                if (!TextUtils.isEmpty(url)) {
                    UiAction uiAction = new UiAction();
                    uiAction.invokeOperateNoticeUI(mContext, url);
                    if (null != unionCallBack) {
                        unionCallBack.onSuccess(url);
                    }
                } else if (null != unionCallBack) {
                    unionCallBack.onFailure("");
                }
            }

            @Override
            public void onFailure(String s) {
                if (null != unionCallBack) {
                    unionCallBack.onFailure(s);
                }
            }
        });
    }

    /**
     * 登录
     *
     * @param context       上下文
     * @param unionCallBack 回调
     */
    @Override
    public void login(Context context, UnionCallBack<LoginResponse> unionCallBack) {
        LogUtil.d("UnionSDK login");
        // The inner callback is replaced on every call and kept statically, so reLogin and the
        // notice result in onActivityResult continue with it. Because it is built before the null
        // check, a null callback throws.
        sLoginInnerCallback = new LoginManager.LoginInnerCallback(unionCallBack);

        if (null == unionCallBack) {
            String msg = "UnionCallBack<LoginResponse> can not be null.";
            throw new RuntimeException(msg);
        }

        if (null == context) {
            String msg = "UnionSDK login fail,context can not be null";
            LogUtil.e(msg);
            sLoginInnerCallback.onFailure(msg);
        } else {
            if (!sIsPermissionRequested) {
                Toast toast = Toast.makeText(context, "请先完成权限授权", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                toast.show();
                sLoginInnerCallback.onFailure("请先完成权限授权");
                return;
            }
            // A non-null mLoginInfo means the transfer check succeeded, so the transfer UI opens
            // in place of the ordinary login.
            if (mLoginInfo == null) {
                reLogin();
            } else {
                transformAccount();
            }
        }
    }

    public void reLogin() {
        PushManager pushManager = new PushManager();
        // When push notice info exists and has not yet been shown, the notice screen opens first
        // and login resumes in onActivityResult. Otherwise login starts right away with mContext
        // and the stored callback.
        if (pushManager.getNoticeInfo() != null && pushManager.getNoticeInfo().length() > 0 && !PushManager.sNoticeShowed) {
            mLogicAction.notice(mContext, LogicAction.NOTICE_REQUEST_CODE);
        } else {
            mLogicAction.login(mContext, sLoginInnerCallback);
        }
    }

    private void transformAccount() {
        UiAction uiAction = new UiAction();
        uiAction.invokeTransferUI(mContext, mLoginInfo);
    }

    public void setSecondLoginSuc(boolean secondLoginSuc) {
        mSecondLoginSuc = secondLoginSuc;
    }

    /**
     * 注销
     *
     * @param logoutInnerCallback 回调
     */
    @Override
    public void logout(Context context, UnionCallBack... logoutInnerCallback) {
        // The result goes to the callback registered through setLogoutCallBack. Clearing
        // mSecondLoginSuc keeps showFloatWindow from showing the window again before the next
        // onLoginRsp.
        mLogicAction.logout(context, sLogoutInnerCallback);
        mSecondLoginSuc = false;
        hideFloatWindow();
    }

    /**
     * 调用支付接口
     *
     * @param context
     * @param payInfo
     * @param unionCallBack
     */
    @Override
    public void pay(Context context, PayInfo payInfo, UnionCallBack unionCallBack) {
        // A payment needs a context and a logged-in user. The inner callback is stored statically
        // for the payment flow, and the role info is uploaded after the payment is handed to
        // LogicAction.
        LogUtil.d("UnionSDK pay");
        LogUtil.d("setUserInfo = " + mUserInfo);
        LogUtil.d("payInfo = " + payInfo);
        sPayInnerCallback = new PayManager.PayInnerCallback(unionCallBack);

        if (null == unionCallBack) {
            String msg = "UnionSDK pay fail,UnionCallBack can not be null";
            throw new RuntimeException(msg);
        }

        if (null == context) {
            String msg = "UnionSDK pay fail,context can not be null";
            LogUtil.e(msg);
            sPayInnerCallback.onFailure(msg);
            return;
        }

        // Each declared PayInfo field other than union_extend and pay_type is read reflectively. A
        // null value, or an Integer equal to 0, is logged but does not stop the payment.
        Class clazz_payInfo = payInfo.getClass();
        Field[] payInfo_fields = clazz_payInfo.getDeclaredFields();

        for (Field field : payInfo_fields) {
            field.setAccessible(true);
            try {
                if (!field.getName().equals("union_extend") && !field.getName().equals("pay_type")) {

                    if (null == field.get(payInfo)) {
                        String msg = field.getName() + " can not be " + field.get(payInfo);
                        LogUtil.e(msg);
                    } else if (field.get(payInfo).getClass().getName().equals("java.lang.Integer") && ((int) field.get(payInfo) == 0)) {
                        String msg = field.getName() + " can not be " + field.get(payInfo);
                        LogUtil.e(msg);
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // 未登录时没有用户信息
        if (null == mUserInfo) {
            String msg = "userInfo can not be null";
            LogUtil.e(msg);
            sPayInnerCallback.onFailure(msg);
            return;
        }
        Class clazz_userInfo = mUserInfo.getClass();
        Field[] userInfo_fields = clazz_userInfo.getDeclaredFields();
        // Stricter than the PayInfo check: any null user field other than union_app_id and
        // union_channel fails the payment and returns.
        for (Field field : userInfo_fields) {
            field.setAccessible(true);
            try {
                if (!field.getName().equals("union_app_id") && !field.getName().equals("union_channel")) {

                    if (null == field.get(mUserInfo)) {
                        String msg = field.getName() + " can not be " + field.get(mUserInfo);
                        LogUtil.e(msg);
                        sPayInnerCallback.onFailure(msg);
                        return;
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // The currency is set to CNY whatever the caller supplied.
        payInfo.setCurrency_code(CurrencyCode.CNY);
        mLogicAction.pay(context, mUserInfo, payInfo);
        //上传角色信息
        OurAnalysisManager.uploadRoleInfo(mUserInfo.getUnion_user_id(), mUserInfo.getAccess_token(), "upload_role");
    }

    public void onInnerRelease() {
        // Resetting sNoticeShowed lets the next login show the push notice again when one exists.
        mLoginNotConsume = false;
        mSecondLoginSuc = false;
        PushManager.sNoticeShowed = false;
    }

    /**
     * 游戏中调用退出按钮
     *
     * @param exitCallBack 回调
     */
    @Override
    public void exit(Context context, ExitCallBack exitCallBack) {
        LogUtil.d("UnionSDK exit");
        // The inner callback is built before the null check, so a null exitCallBack throws.
        sExitInnerCallback = new LogicAction.ExitInnerCallback(exitCallBack, context);
        if (null == exitCallBack) {
            String msg = "UnionSDK exit fail,UnionCallBack can not be null";
            throw new RuntimeException(msg);
        }
        if (null == context) {
            String msg = "UnionSDK exit fail,context can not be null";
            LogUtil.e(msg);
            // Without a context the game is told to continue rather than exit. The inner callback
            // posts through the context, so the game's callback is called directly.
            exitCallBack.onContinueGame();
            return;
        } else {
            // Requests the place-3 bulletin. If a bulletin is shown, the flow ends with a log.
            // LogicAction.exit runs only when no bulletin URL comes back or the request fails.
            requestBulletin(3, new UnionCallBack() {
                @Override
                public void onSuccess(Object o) {
                    LogUtil.d("退出");
                }

                @Override
                public void onFailure(String s) {
                    mLogicAction.exit(context);
                }
            });
        }

    }

    /**
     * 设置注销结果监听器
     *
     * @param unionCallBack 回调
     */
    @Override
    public void setLogoutCallBack(UnionCallBack unionCallBack) {
        LogUtil.d("UnionSDK setLogoutCallBack");
        if (null == unionCallBack) {
            String msg = "UnionSDK logout fail,UnionCallBack can not be null";
            throw new RuntimeException(msg);
        }
        // The callback is created as an inner instance bound to mLogicAction; init checks that it
        // exists.
        sLogoutInnerCallback = mLogicAction.new LogoutInnerCallback(unionCallBack);
    }

    /**
     * Receives the logged-in user. The account is filled in from the stored "cur" record, the user
     * is stored for pay and uploadUserData, and the push notice is shown once. Then mLoginInfo is
     * cleared and mSecondLoginSuc is set before showFloatWindow, so the float window can appear.
     */
    @Override
    public void onLoginRsp(Context context, UnionUserInfo userInfo) {
        LogUtil.d("UnionSDK onLoginRsp");
        LogUtil.d("UnionSDK UnionUserInfo = " + userInfo);

        // Requires init to have run first: mUserCenterAdapter is only created there, and a null
        // adapter here throws.
        userInfo.setUnion_user_account(UserDao.getInstance(context.getApplicationContext()).findPassword("cur"));
        mUserCenterAdapter.setUserInfo(userInfo);
        mUserInfo = userInfo;
        if (!PushManager.sNoticeShowed) {
            LogUtil.d("UnionSDK onLoginRsp  ： notice");
            mLogicAction.notice(context, 0);
        }
        OurAnalysisManager.uploadDeviceAppInfo(context, userInfo.getAccess_token());
        // With mLoginInfo cleared, a later login goes through reLogin even if a transfer result
        // was pending.
        mLoginInfo = null;
        mSecondLoginSuc = true;
        LogUtil.d("UnionSDK onLoginRsp   mSecondLoginSuc  = " + mSecondLoginSuc);
        showFloatWindow(context);
        AnalysisManager.newInstance().login("heima", userInfo.getUnion_user_account());
        UmengAnalysisManager.newInstance().onEvent(context, "login", null);
        AccountVerifyManager.saveLoginAccount(context, userInfo.getUnion_user_account());
        // Opens the addiction socket for this user, using the context stored by init.
        AddictionWebSocketManager.getInstance().initSocket(mContext, userInfo);
        UmengAnalysisManager.newInstance().onEvent(mContext, "login_success");
    }

    @Override
    public void uploadUserData(Activity context, JSONObject jsonObject) {
        // Missing keys come out as 0 or as empty strings. Role info is saved to SdkInfo for every
        // action except BUY_ITEM, but uploads need a logged-in user. Example: action 1 uploads
        // enter_server, logs enter_game and requests the place-2 bulletin. Action 2 uploads
        // create_role. Action 3 uploads upload_role and reports the level. Any other value,
        // including a missing action (0), uploads upload_role only.
        if (null != jsonObject) { // 回调参数为空, 不上报数据

            int action = jsonObject.optInt("action");
            if (action == BUY_ITEM) {
                return;
            }
            DlGameInfo dlGameInfo = new DlGameInfo();

            LogUtil.d(jsonObject + "");
            dlGameInfo.setRole_id(jsonObject.optString("roleID"));
            dlGameInfo.setRole_level(jsonObject.optString("roleLevel"));
            dlGameInfo.setRole_name(jsonObject.optString("roleName"));
            dlGameInfo.setServer_id(jsonObject.optString("serverID"));
            dlGameInfo.setServer_name(jsonObject.optString("serverName"));
            LogUtil.d("dlGameInfo:" + dlGameInfo.toString());
            SdkInfo.getInstance().setRoleInfo(dlGameInfo);

            if (mUserInfo != null) {
                if (action == CREATE_ROLE) {
                    //创建角色
                    OurAnalysisManager.uploadRoleInfo(mUserInfo.getUnion_user_id(), mUserInfo.getAccess_token(), "create_role");
                    AnalysisManager.newInstance().createRole();
                } else if (action == ENTER_SERVER) {
                    //进入游戏
                    OurAnalysisManager.uploadRoleInfo(mUserInfo.getUnion_user_id(), mUserInfo.getAccess_token(), "enter_server");
                    UmengAnalysisManager.newInstance().onEvent(context, "enter_game", null);
                    requestBulletin(2);
                } else {
                    //上传用户角色数据
                    OurAnalysisManager.uploadRoleInfo(mUserInfo.getUnion_user_id(), mUserInfo.getAccess_token(), "upload_role");
                    if (action == UPDATE_LEVEL) {//等级变化
                        // Only a decimal roleLevel reaches the analysis: "12" becomes 12, while
                        // "Lv12" or an empty value is uploaded above and skipped here.
                        try {
                            AnalysisManager.newInstance().upgrade(Integer.parseInt(dlGameInfo.getRole_level()));
                        } catch (NumberFormatException e) {
                            LogUtil.e("roleLevel:" + e.getMessage());
                        }
                    }
                }
            }
        }
    }

    public void showFloatWindow(Context context) {

        // is_login comes from preferences and is set to false in onDestroy, so the window stays
        // hidden after a destroy until that preference is set true again.
        boolean innerLogin = PreferenceUtil.getBoolean(context, "is_login");
        LogUtil.d("innerLogin:" + innerLogin + ",mSecondLoginSuc:" + mSecondLoginSuc + " mUserCenterAdapter = " + mUserCenterAdapter);
        if (innerLogin && mSecondLoginSuc) {
            if (mUserCenterAdapter != null) {
                mUserCenterAdapter.showFloatWindow();
            }
        }
    }

    public void hideFloatWindow() {
        if (mUserCenterAdapter != null) {
            mUserCenterAdapter.hideFloatWindow();
        }
    }

    /**
     * Each of these forwards to the adapter and does nothing before init has created it.
     */
    public void resetLoop(int times) {
        if (mUserCenterAdapter != null) {
            mUserCenterAdapter.resetLoop(times);
        }
    }

    /**
     * Unlike showFloatWindow, this does not check the login flags before asking the adapter to
     * show the float.
     */
    public void realShowFloat(Context context) {
        if (mUserCenterAdapter != null) {
            mUserCenterAdapter.realShowFloat(context);
        }
    }

    public UnionUserInfo getUserInfo() {
        return mUserInfo;
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtil.d("onWindowFocusChanged");
    }

    public static String getPluginPackageName() {
        return sPackageName;
    }


    /**
     * The stored protocol is used by requestPgyShakeSwitch when the server turns the feedback
     * switch on.
     */
    public void registerSdkProtocol(ISdkProtocol sdkProtocol) {
        mSdkProtocol = sdkProtocol;
    }

    public ISdkProtocol getSdkProtocol() {
        return mSdkProtocol;
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only results for PermissionUtils.REQUEST_CODE are handled. The rationale dialog appears only
        // when a permission was denied and shouldShowRequestPermissionsRationale reports false for it.
        if (requestCode == PermissionUtils.REQUEST_CODE) {
            // The registered permission callback gets every result for this request code, whether
            // granted or denied, before the rationale check.
            if (PermissionUtils.mPermissionCallback != null) {
                PermissionUtils.mPermissionCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            if (!PermissionUtils.checkPermissionResult(grantResults)) {
                if (!PermissionUtils.shouldShowRequestPermissionsRationale(activity, permissions)) {
                    PermissionUtils.showPermissionRationale(mContext, null, null);
                }
            }
        }
    }
}
