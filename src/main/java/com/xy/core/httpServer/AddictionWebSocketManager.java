/*
 * Keeps one WebSocket open to the anti-addiction endpoint for the signed-in user. Pushed messages
 * that carry both time and type become a showAddictionView call on the SDK's user-center adapter,
 * run on the main thread. initSocket closes any previous socket before opening a new one, so only
 * the latest connection is kept. heartbeat writes to whichever socket is current and does nothing
 * before the first initSocket.
 */
package com.xy.core.httpServer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xy.core.UnionSDK;
import com.xy.core.common.bean.UnionUserInfo;
import com.xy.core.common.constants.Url;
import com.xy.core.utils.LogUtil;
import com.xy.core.utils.ServerSetting;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 防沉迷长连接：服务器推送带 time 和 type 的消息时，在悬浮窗上显示防沉迷提示
 */
public class AddictionWebSocketManager {
    private static AddictionWebSocketManager sInstance;
    /**
     * Every connection goes through a ServerSetting interceptor; the same client is reused on each
     * reconnect.
     */
    private final OkHttpClient mClient = new OkHttpClient.Builder().addInterceptor(new ServerSetting()).build();
    /**
     * Main-looper handler that moves UI work off the OkHttp listener thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private WebSocket mWebSocket;

    public static AddictionWebSocketManager getInstance() {
        if (sInstance == null) {
            sInstance = new AddictionWebSocketManager();
        }
        return sInstance;
    }

    public void initSocket(Context context, UnionUserInfo userInfo) {
        if (mWebSocket != null) {
            // Code 1000 is a normal closure; closing first keeps two sockets from pushing to the
            // same view.
            mWebSocket.close(1000, "reconnect");
        }
        // HttpUrl.parse accepts only http and https, so a leading ws is rewritten before the query
        // is built (ws becomes http, wss becomes https); OkHttp's newWebSocket accepts such URLs.
        HttpUrl url = HttpUrl.parse(Url.ADDICTION_SOCKET_URL.replaceFirst("^ws", "http")).newBuilder()
                .addQueryParameter("union_user_id", userInfo.getUnion_user_id())
                .addQueryParameter("access_token", userInfo.getAccess_token())
                .build();
        mWebSocket = mClient.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                LogUtil.d("AddictionWebSocket onMessage " + text);
                try {
                    JSONObject message = new JSONObject(text);
                    // Messages without both keys are only logged; getInt throws JSONException on a
                    // non-numeric value, which the catch below handles.
                    if (message.has("time") && message.has("type")) {
                        final int time = message.getInt("time");
                        final int type = message.getInt("type");
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // With no adapter set, the notice is silently dropped.
                                if (UnionSDK.getInstance().mUserCenterAdapter != null) {
                                    UnionSDK.getInstance().mUserCenterAdapter.showAddictionView(time, type);
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                // Failure is only logged and nothing reconnects here, so the link stays down until
                // initSocket is called again.
                LogUtil.w("AddictionWebSocket onFailure " + t);
            }
        });
    }

    /**
     * 心跳，由悬浮窗按服务器给的间隔发送
     */
    public void heartbeat() {
        if (mWebSocket != null) {
            mWebSocket.send("{\"type\":\"heartbeat\"}");
        }
    }
}
