/*
 * Passes the SDK's float window calls on to a single FloatWindowManager built from the
 * constructor's context. Apart from onActivityResult, each method delegates to the matching
 * manager method with the same arguments.
 */
package com.xy.core.adapter;

import android.content.Context;
import android.content.Intent;

import com.xy.core.common.bean.UnionUserInfo;
import com.xy.core.utils.LogUtil;
import com.xy.user_center.widget.FloatWindowManager;

/**
 * UnionSDK 和悬浮窗之间的适配
 */
public class UserCenterAdapter {
    private FloatWindowManager mFloatWindowManager;

    public UserCenterAdapter(Context context) {
        // Created once per adapter, so all later calls act on the window tied to this context.
        mFloatWindowManager = new FloatWindowManager(context);
    }

    public void showFloatWindow() {
        mFloatWindowManager.show();
    }

    public void hideFloatWindow() {
        mFloatWindowManager.hide();
    }

    public void setUserInfo(UnionUserInfo userInfo) {
        mFloatWindowManager.setUserInfo(userInfo);
    }

    public void resetLoop(int interval) {
        mFloatWindowManager.resetLoop(interval);
    }

    public void realShowFloat(Context context) {
        mFloatWindowManager.realShowFloat(context);
    }

    public void showAddictionView(int time, int type) {
        mFloatWindowManager.showAddictionView(time, type);
    }

    public void release() {
        mFloatWindowManager.release();
    }

    /**
     * 悬浮窗打开的界面都不以游戏的 Activity 取结果，用户中心的文件选择由 UserCenterChromeClient 处理
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs; for example a cancelled file chooser would log "UserCenterAdapter
        // onActivityResult 10086 0".
        LogUtil.d("UserCenterAdapter onActivityResult " + requestCode + " " + resultCode);
    }
}
