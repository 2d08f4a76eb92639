package com.xy.core.server.login;

import android.os.Handler;
import android.os.Looper;

import com.xy.core.UnionApplication;
import com.xy.core.interfaces.UnionCallBack;
import com.xy.core.utils.PreferenceUtil;

public class LoginManager {

    /**
     * 登录结果在主线程交给游戏；登录成功时记下登录态 is_login
     */
    public static class LoginInnerCallback implements UnionCallBack<LoginResponse> {
        private final UnionCallBack<LoginResponse> unionCallBack;
        private final Handler mMainHandler = new Handler(Looper.getMainLooper());

        public LoginInnerCallback(UnionCallBack<LoginResponse> unionCallBack) {
            this.unionCallBack = unionCallBack;
        }

        @Override
        public void onSuccess(final LoginResponse loginResponse) {
            PreferenceUtil.putBoolean(UnionApplication.getContext(), "is_login", true);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    unionCallBack.onSuccess(loginResponse);
                }
            });
        }

        @Override
        public void onFailure(final String msg) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    unionCallBack.onFailure(msg);
                }
            });
        }
    }
}
