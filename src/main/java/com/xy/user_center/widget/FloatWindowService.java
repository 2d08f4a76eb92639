/*
 * Bound service that draws the floating user-center button and the anti-addiction notice on top of
 * the game Activity, and repeats an anti-addiction heartbeat. Callers drive it through
 * FloatWindowBinder. A broadcast carrying a target_tab extra opens the matching user-center tab or
 * the real-name flow. The heartbeat is a self-rescheduling Runnable on the main Handler that
 * starts only when resetTrainLoop or setUserInfo runs; onDestroy stops it and unregisters the
 * receiver.
 */
package com.xy.user_center.widget;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xy.core.UnionSDK;
import com.xy.core.common.bean.UnionUserInfo;
import com.xy.core.common.constants.UnionCode;
import com.xy.core.httpServer.AddictionWebSocketManager;
import com.xy.core.utils.LogUtil;
import com.xy.user_center.UserCenterCallbackInner;
import com.xy.user_center.ui.UserCenterActivity;
import com.xy.xy_res.R;

/**
 * 悬浮窗服务：在游戏界面上显示悬浮按钮和防沉迷提示，定时发送防沉迷心跳，
 * 并按广播打开用户中心的标签页
 */
public class FloatWindowService extends Service {
    /**
     * Heartbeat period in seconds until resetTrainLoop sets another.
     */
    private static final int DEFAULT_TRAIN_INTERVAL = 60;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final FloatWindowBinder mBinder = new FloatWindowBinder();
    private View mFloatView;
    private View mTripView;
    private int mTrainInterval = DEFAULT_TRAIN_INTERVAL;

    private final Runnable mTrainLoop = new Runnable() {
        @Override
        public void run() {
            AddictionWebSocketManager.getInstance().heartbeat();
            // Reads mTrainInterval on every run, so a changed interval applies from the next
            // delay. The long multiply gives 60000 ms for 60 s and avoids int overflow on large
            // values.
            mHandler.postDelayed(this, mTrainInterval * 1000L);
        }
    };

    private final BroadcastReceiver mTargetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String tab = intent.getStringExtra("target_tab");
            LogUtil.d("FloatWindowService target_tab " + tab);
            // Any other value, including null, opens the user center, which then adds no tab
            // parameter.
            if ("realname".equals(tab)) {
                UserCenterCallbackInner.invokeRealName(getGameActivity());
            } else {
                openUserCenter(tab);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(UnionCode.IntentParam.getUserCenterTarget(this));
        // Android 13 added the export flag for runtime receivers; not exported limits delivery to
        // broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mTargetReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mTargetReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mTargetReceiver);
        // Without removing the pending heartbeat, the main Handler would keep running it after the
        // service is gone.
        mHandler.removeCallbacks(mTrainLoop);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private Activity getGameActivity() {
        return (Activity) UnionSDK.getInstance().getContext();
    }

    private void openUserCenter(String tab) {
        // Started from the game Activity, so no new-task flag is needed.
        Intent intent = new Intent(getGameActivity(), UserCenterActivity.class);
        intent.putExtra(UserCenterActivity.EXTRA_TAB, tab);
        getGameActivity().startActivity(intent);
    }

    /**
     * 把 view 加在游戏界面的最上层
     */
    private View addOverGame(Activity activity, View view, int layout, int gravity) {
        // Reuses the view when it already sits in this Activity. After the game Activity is
        // recreated, the old view's context differs, so the view is detached from its old parent
        // and inflated afresh into the new Activity's content.
        if (view == null || view.getContext() != activity) {
            if (view != null && view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view = LayoutInflater.from(activity).inflate(layout, null);
            activity.addContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        }
        // Needed even for a reused view, because hide sets the float view to GONE.
        view.setVisibility(View.VISIBLE);
        return view;
    }

    public class FloatWindowBinder extends Binder {

        public void show() {
            realShowFloat(getGameActivity());
        }

        public void realShowFloat(Context context) {
            mFloatView = addOverGame((Activity) context, mFloatView, R.layout.xy_uc_server_float_window, Gravity.START | Gravity.CENTER_VERTICAL);
            // Set again on each show; a click opens the user center with no tab.
            mFloatView.findViewById(R.id.xy_imgBtn_float_window).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserCenter(null);
                }
            });
        }

        public void hide() {
            if (mFloatView != null) {
                mFloatView.setVisibility(View.GONE);
            }
        }

        public void setUserInfo(UnionUserInfo unionUserInfo) {
            // Restarts the heartbeat with the current interval, so the first beat comes one full
            // interval after this call.
            resetTrainLoop(mTrainInterval);
        }

        /**
         * 防沉迷提示：time 为剩余分钟，type 为 1 时是未实名用户
         */
        public void createAddictionTrip(int time, int type) {
            mTripView = addOverGame(getGameActivity(), mTripView, R.layout.xy_windows_trip, Gravity.TOP);
            // e.g. time 30 with type 1 shows the not-verified prefix followed by the 30-minute
            // line; any other type drops the prefix.
            String who = type == 1 ? "您还未实名认证，" : "";
            ((TextView) mTripView.findViewById(R.id.tv_trip)).setText(who + "今日剩余游戏时间 " + time + " 分钟");
        }

        public void invokeRealName(int authType) {
            LogUtil.d("FloatWindowService invokeRealName " + authType);
            UserCenterCallbackInner.invokeRealName(getGameActivity());
        }

        /**
         * 按新的间隔（秒）重新安排防沉迷心跳
         */
        public void resetTrainLoop(int interval) {
            mTrainInterval = interval;
            // Removing first leaves at most one pending heartbeat, however often this is called.
            mHandler.removeCallbacks(mTrainLoop);
            mHandler.postDelayed(mTrainLoop, interval * 1000L);
        }
    }
}
