/*
 * Controls a floating window by binding to FloatWindowService inside a dynamically loaded plugin
 * and forwarding calls to that service's binder. Construction starts the bind. The binder is
 * stored only when onServiceConnected fires, so until then every forwarding method silently does
 * nothing. release unbinds through the same connection object.
 */
package com.xy.user_center.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.xy.core.UnionSDK;
import com.xy.core.common.bean.UnionUserInfo;
import com.xy.core.utils.LogUtil;
import com.xy.dynamicload.internal.DLIntent;
import com.xy.dynamicload.internal.DLPluginManager;
import com.xy.user_center.util.UserCenterInfo;

public class FloatWindowManager {

    /**
     * Used both to bind and to unbind, so both go through the same context.
     */
    private Context mContext;
    /**
     * Assigned only in onServiceConnected; it stays null until the bind completes.
     */
    private FloatWindowService.FloatWindowBinder floatWindowBinder;


    public FloatWindowManager(Context context){
        this.mContext = context;
        // Binding is asynchronous, so calls made right after construction are ignored.
        initFloatWindow();
    }


    private void initFloatWindow() {
        LogUtil.d("initFloatWindow");
        //调用订制插件
        DLIntent dlIntent = new DLIntent(UnionSDK.getPluginPackageName(), FloatWindowService.class);
        // BIND_AUTO_CREATE makes Android create the service if it is not already running.
        DLPluginManager.getInstance(mContext).bindPluginService(mContext, dlIntent, conn, Context.BIND_AUTO_CREATE);
    }

    public void show() {
        if (floatWindowBinder != null) {
            floatWindowBinder.show();
        }
    }

    /**
     * 显示防沉迷弹窗
     * @param time          时间
     * @param type          类型
     */
    public void showAddictionView(int time,int type) {
        if (floatWindowBinder != null) {
            floatWindowBinder.createAddictionTrip(time,type);
        }
    }

    public void invokeRealName(int authType){
        if (floatWindowBinder != null) {
            floatWindowBinder.invokeRealName(authType);
        }
    }

    public void hide() {
        if (floatWindowBinder != null) {
            floatWindowBinder.hide();
        }
    }

    public void setUserInfo(UnionUserInfo unionUserInfo) {
        if (floatWindowBinder != null) {
            floatWindowBinder.setUserInfo(unionUserInfo);
        }
    }

    public void realShowFloat(Context context) {
        if (floatWindowBinder != null) {
            floatWindowBinder.realShowFloat(context);
        }
    }

    public void release() {
        // Unbinds with the same connection used for binding; the binder field keeps its last value
        // afterwards.
        this.mContext.unbindService(conn);
    }

    /**
     * Field initializers run before the constructor body, so conn is already set when
     * initFloatWindow passes it to the bind.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(UserCenterInfo.TAG, "FloatWindowManager onServiceConnected");
            // This cast only works when the service returns its own FloatWindowBinder within the
            // same process.
            floatWindowBinder = (FloatWindowService.FloatWindowBinder) service;

        }
    };

    public void resetLoop(int interval) {

        if (floatWindowBinder != null) {
            floatWindowBinder.resetTrainLoop(interval);
        }
    }
}
