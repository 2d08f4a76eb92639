/*
 * Loads the notice list from the notice server using the public params and keeps the last
 * successful result in a static field shared by every instance.
 */
package com.xy.core.server.push;

import com.xy.core.common.bean.ServiceInfo;
import com.xy.core.httpServer.NoticeHttpHelper;
import com.xy.core.interfaces.UnionCallBack;
import com.xy.core.utils.LogUtil;

import org.json.JSONArray;

/**
 * 活动公告。公告为所有实例共享，登录前最多展示一次。
 */
public class PushManager {
    public static boolean sNoticeShowed = false;
    private static JSONArray sNoticeInfo;

    public void loadNoticeInfo() {
        NoticeHttpHelper.getInstance().getNoticeInfo(ServiceInfo.getServerPublicParams(), new UnionCallBack<JSONArray>() {
            @Override
            public void onSuccess(JSONArray notices) {
                // Replaces any earlier list; after a failure the previous list stays.
                sNoticeInfo = notices;
            }

            @Override
            public void onFailure(String msg) {
                LogUtil.d("loadNoticeInfo onFailure " + msg);
            }
        });
    }

    /**
     * Null until a load has succeeded.
     */
    public JSONArray getNoticeInfo() {
        return sNoticeInfo;
    }
}
