/*
 * Builds the parameter maps for server requests, taking app id, channel and role from the SdkInfo
 * singleton and device and app details from DeviceInfo. putSignAndExtraData signs a map with an
 * MD5 over its sorted key=value pairs plus the app key, then attaches extra data, changing and
 * returning the map it is given.
 */
package com.xy.core.common.bean;

import com.xy.core.server.account.VariableStatusCache;
import com.xy.core.utils.EncryptUtil;
import com.xy.core.utils.LogUtil;
import com.xy.core.utils.MapUtil;
import com.xy.core.utils.TimeUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class ServiceInfo {

    public static Map<String, Object> getServerPublicParams() {
        // TreeMap keeps keys ordered, so iteration yields time, union_app_id, union_channel.
        Map<String, Object> param = new TreeMap<>();
        param.put("union_app_id", SdkInfo.getInstance().getAppId());
        param.put("union_channel", SdkInfo.getInstance().getUnionChannel());
        param.put("time", TimeUtil.unixTimeString());
        return param;
    }

    /**
     * 添加渠道的相关统计信息
     *
     * @return 获取渠道数据
     */
    public static HashMap<String, Object> getChannelPlatForm() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("ad_id", SdkInfo.getInstance().getUnionChannel());
        return result;
    }

    public static HashMap<String, Object> getOthers() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("client_time_zone", DeviceInfo.getCurrentTimeZone());
        // Long division gives whole seconds, e.g. 12345678 ms becomes 12345.
        result.put("client_ts", System.currentTimeMillis() / 1000);
        return result;
    }

    public static HashMap<String, Object> getDeviceInfo() {
        return DeviceInfo.getInstance().getDeviceData();
    }

    public static HashMap<String, Object> getGameInfo() {
        HashMap<String, Object> result = new HashMap<>();
        // getAppId is null only when meta-data could not be read; an absent key arrives as the
        // text "null", not "0".
        result.put("game_id", SdkInfo.getInstance().getAppId() == null ? "0" : SdkInfo.getInstance().getAppId());
        result.put("game_name", DeviceInfo.getInstance().getAppName());
        result.put("game_ver", DeviceInfo.getInstance().getVersionName());
        return result;
    }

    public static HashMap<String, Object> getRole() {
        return getRole(true);
    }

    /**
     * true measures role_online_time from VariableStatusCache.SDK_INIT_TIME, false from
     * SDK_CAN_RESET_TIME, each subtracted from the current time in seconds.
     */
    public static HashMap<String, Object> getRole(boolean isAfterInited) {
        HashMap<String, Object> result = new HashMap<>();
        // Without a role, role_name and role_server_id default to "" while role_server, role_id
        // and role_level default to "0".
        result.put("role_name", SdkInfo.getInstance().getRoleInfo() == null ? "" : SdkInfo.getInstance().getRoleInfo().getRole_name());
        result.put("role_server", SdkInfo.getInstance().getRoleInfo() == null ? "0" : SdkInfo.getInstance().getRoleInfo().getServer_name());
        result.put("role_server_id", SdkInfo.getInstance().getRoleInfo() == null ? "" : SdkInfo.getInstance().getRoleInfo().getServer_id());
        result.put("role_id", SdkInfo.getInstance().getRoleInfo() == null ? "0" : SdkInfo.getInstance().getRoleInfo().getRole_id());
        //角色类型(备注: 此字段可根据实际游戏填写) 默认填-1
        result.put("role_type", "-1");
        //角色性别(备注: 此字段可根据实际游戏填写) 默认填male
        result.put("role_gender", "male");

        result.put("association_id", "-1");
        result.put("association_name", "-1");
        result.put("association_rank", "-1");
        result.put("role_level", SdkInfo.getInstance().getRoleInfo() == null ? "0" : SdkInfo.getInstance().getRoleInfo().getRole_level());
        if (isAfterInited) {
            result.put("role_online_time", (System.currentTimeMillis() / 1000) - VariableStatusCache.SDK_INIT_TIME);
        } else {
            result.put("role_online_time", (System.currentTimeMillis() / 1000) - VariableStatusCache.SDK_CAN_RESET_TIME);
        }
        return result;
    }

    public static Map<String, Object> putSignAndExtraData(Map<String, Object> params) {
        // The sign is taken before extra_data is added, so extra_data stays outside the signed
        // text; swapping these lines changes every signature.
        params.put("sign", ServiceInfo.getSign(params));
        params.put("extra_data", DeviceInfo.getInstance().getExtraData());
        return params;
    }

    public static String getSign(Map<String, Object> params) {
        // Entries are joined as key=value& in the order of the map MapUtil returns; a null value
        // is written as "null".
        Map<String, Object> paramMaps = MapUtil.sortMapByKey(params);
        StringBuilder sb = new StringBuilder("");
        for (Map.Entry<String, Object> entry : paramMaps.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "&");
        }
        // Drops the trailing &; an empty map leaves the builder empty and deleteCharAt(-1) throws
        // StringIndexOutOfBoundsException.
        sb.deleteCharAt(sb.length() - 1);
        // 日志中不输出应用密钥
        LogUtil.d("original_sign = " + sb);
        // Appended with no separator: a=1&b=2 with key K hashes "a=1&b=2K".
        sb.append(SdkInfo.getInstance().getUnionAppKey());
        return EncryptUtil.md5(sb.toString());
    }
}
