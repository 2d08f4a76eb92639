/*
 * Wraps the game's login callback so that a successful login first stores is_login = true in
 * preferences, then passes the response on through UiThreadCallBack.
 */
package com.xy.core.server.login;

import com.xy.core.UnionApplication;
import com.xy.core.interfaces.UnionCallBack;
import com.xy.core.utils.PreferenceUtil;
import com.xy.core.utils.UiThreadCallBack;

public class LoginManager {

    /**
     * 登录结果在主线程交给游戏；登录成功时记下登录态 is_login
     */
    public static class LoginInnerCallback extends UiThreadCallBack<LoginResponse> {

        public LoginInnerCallback(UnionCallBack<LoginResponse> unionCallBack) {
            super(unionCallBack);
        }

        @Override
        public void onSuccess(LoginResponse loginResponse) {
            // The flag is written before delegating, so code run by the game's callback already
            // sees it.
            PreferenceUtil.putBoolean(UnionApplication.getContext(), "is_login", true);
            super.onSuccess(loginResponse);
        }
    }
}
