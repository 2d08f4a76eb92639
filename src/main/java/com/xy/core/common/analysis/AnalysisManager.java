/*
 * Holds one shared instance whose methods each write a debug line with their arguments and nothing
 * more. No call sends anything or changes any state apart from creating the instance.
 */
package com.xy.core.common.analysis;

import android.content.Context;

import com.xy.core.common.bean.PayInfo;
import com.xy.core.utils.LogUtil;

/**
 * Stand-in for the outside analytics and attribution service, which is not part of this project:
 * every call is only logged with its values.
 */
public class AnalysisManager {
    private static AnalysisManager sInstance;

    public static AnalysisManager newInstance() {
        // Created on the first call; every later call returns the same object.
        if (sInstance == null) {
            sInstance = new AnalysisManager();
        }
        return sInstance;
    }

    public void initObject(Context context) {
        // The context must not be null, because its package name goes into the line.
        LogUtil.d("AnalysisManager initObject " + context.getPackageName());
    }

    public void init(Context context, String channel) {
        LogUtil.d("AnalysisManager init channel=" + channel);
    }

    public void active(Context context, boolean isFirst) {
        LogUtil.d("AnalysisManager active isFirst=" + isFirst);
    }

    public void login(String type, String account) {
        LogUtil.d("AnalysisManager login type=" + type + " account=" + account);
    }

    public void createRole() {
        LogUtil.d("AnalysisManager createRole");
    }

    public void upgrade(int level) {
        LogUtil.d("AnalysisManager upgrade level=" + level);
    }

    public void payComplete(PayInfo payInfo) {
        // For example, the order in ExampleRun would log "AnalysisManager payComplete game-order-1
        // 600".
        LogUtil.d("AnalysisManager payComplete " + payInfo.getOut_trade_no() + " " + payInfo.getTotal_charge());
    }

    public void onPause(Context context) {
        LogUtil.d("AnalysisManager onPause");
    }

    public void onResume(Context context) {
        LogUtil.d("AnalysisManager onResume");
    }
}
