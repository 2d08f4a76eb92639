/*
 * Account-server operations, each taking a request parameter map and answering asynchronously
 * through a UnionCallBack. Calls typed with LoginResponse yield a session, getRegisterInfo yields
 * a UserInfo, checkBindTel a Boolean and getQrCode a String. The remaining calls use a raw
 * callback, so their result type is not fixed by this interface.
 */
package com.xy.core.interfaces;

import com.xy.core.common.bean.UserInfo;
import com.xy.core.server.login.LoginResponse;

import java.util.Map;

/**
 * 账号服务器接口
 */
public interface IAccountHelper {
    void login(Map<String, Object> params, UnionCallBack<LoginResponse> unionCallBack);

    void register(Map<String, Object> params, UnionCallBack unionCallBack);

    void getRegisterInfo(Map<String, Object> params, UnionCallBack<UserInfo> unionCallBack);

    void checkBindTel(Map<String, Object> params, UnionCallBack<Boolean> unionCallBack);

    void bindTel(Map<String, Object> params, UnionCallBack unionCallBack);

    void requestSMSCode(Map<String, Object> params, UnionCallBack unionCallBack);

    void resetPassword(Map<String, Object> params, UnionCallBack unionCallBack);

    void forgetPassword(Map<String, Object> params, UnionCallBack unionCallBack);

    void verifyPhoneDuplicate(Map<String, Object> params, UnionCallBack unionCallBack);

    void registerOrLoginByVerifyCode(Map<String, Object> params, UnionCallBack<LoginResponse> callBack);

    void registerByPassword(Map<String, Object> params, UnionCallBack<LoginResponse> callBack);

    void getQrCode(Map<String, Object> params, UnionCallBack<String> callBack);

    void registerOrLoginByTelAndVerifyCode(Map<String, Object> params, UnionCallBack<LoginResponse> callBack);

    void sendAppDeviceInfo(Map<String, Object> params, UnionCallBack callBack);
}
