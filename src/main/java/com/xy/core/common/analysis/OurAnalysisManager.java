/*
 * Sends the SDK's own reports to its server. Role reports are posted asynchronously and their
 * answers are only logged. Device and app reports go through NewAccountHttpHelper without a
 * callback, so neither method returns a result to its caller.
 */
package com.xy.core.common.analysis;

import android.content.Context;

import com.xy.core.common.bean.DeviceInfo;
import com.xy.core.common.bean.ServiceInfo;
import com.xy.core.common.constants.Url;
import com.xy.core.httpServer.NewAccountHttpHelper;
import com.xy.core.utils.BCallback;
import com.xy.core.utils.BHttpUtil;
import com.xy.core.utils.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * SDK 自己的数据上报
 */
public class OurAnalysisManager {

    /**
     * 上报游戏、角色、设备、渠道等信息，type 为上报的场景
     */
    public static void uploadRoleInfo(String userId, String token, String type) {
        // The game, role, device, channel and others sections are read from ServiceInfo at call
        // time, so the report reflects whatever it holds at that moment.
        Map<String, Object> params = new HashMap<>();
        params.put("game", ServiceInfo.getGameInfo());
        params.put("role", ServiceInfo.getRole());
        params.put("device", ServiceInfo.getDeviceInfo());
        params.put("channel", ServiceInfo.getChannelPlatForm());
        params.put("others", ServiceInfo.getOthers());
        params.put("union_user_id", userId);
        params.put("access_token", token);
        // type marks the occasion of the report; for example, ExampleRun prints this field from
        // the server's first record request.
        params.put("type", type);
        // A response or a network failure is only logged; nothing is retried or returned.
        BHttpUtil.getInstance().post(Url.UPLOAD_USER_DATA, params, new BCallback() {
            @Override
            public void onResponse(String body) {
                LogUtil.d("uploadRoleInfo:" + body);
            }

            @Override
            public void onFailure(IOException e) {
                LogUtil.d("uploadRoleInfo:" + e);
            }
        });
    }

    /**
     * 上报设备和应用信息
     */
    public static void uploadDeviceAppInfo(Context context, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("access_token", token);
        // DeviceInfo must already be inited, because getDeviceData reads its stored context.
        params.put("device", DeviceInfo.getInstance().getDeviceData());
        params.put("game", ServiceInfo.getGameInfo());
        params.put("package_name", context.getPackageName());
        // Passes null as the callback, so whatever the server answers goes unhandled here.
        NewAccountHttpHelper.getInstance().sendAppDeviceInfo(params, null);
    }
}
