/*
 * Internal logic behind the game-facing SDK calls. Its pay takes the signed-in user's info
 * explicitly and has no result callback, and notice takes a request code.
 */
package com.xy.core.interfaces;

import android.content.Context;

import com.xy.core.common.bean.PayInfo;
import com.xy.core.common.bean.UnionUserInfo;
import com.xy.core.server.login.LoginResponse;

/**
 * 外部接口的逻辑实现
 */
public interface ILogicAction {
    void init(Context context, UnionCallBack initInnerCallback);

    void login(Context context, UnionCallBack<LoginResponse> loginInnerCallback);

    void logout(Context context, UnionCallBack unionCallBack);

    void pay(Context context, UnionUserInfo unionUserInfo, PayInfo payInfo);

    void exit(Context context);

    void notice(Context context, int requestCode);
}
