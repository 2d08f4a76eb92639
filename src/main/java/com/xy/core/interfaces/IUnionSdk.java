/*
 * Entry points the game calls on the SDK, with results returned through UnionCallBack or
 * ExitCallBack.
 */
package com.xy.core.interfaces;

import android.app.Activity;
import android.content.Context;

import com.xy.core.common.bean.PayInfo;
import com.xy.core.common.bean.UnionUserInfo;
import com.xy.core.server.login.LoginResponse;

import org.json.JSONObject;

/**
 * 游戏调用的 SDK 接口
 */
public interface IUnionSdk {
    void init(Context context, UnionCallBack unionCallBack);

    void login(Context context, UnionCallBack<LoginResponse> unionCallBack);

    /**
     * Varargs lets the caller pass zero, one or several callbacks.
     */
    void logout(Context context, UnionCallBack... logoutInnerCallback);

    void pay(Context context, PayInfo payInfo, UnionCallBack unionCallBack);

    void exit(Context context, ExitCallBack exitCallBack);

    void setLogoutCallBack(UnionCallBack unionCallBack);

    void onLoginRsp(Context context, UnionUserInfo userInfo);

    void uploadUserData(Activity context, JSONObject jsonObject);
}
