/*
 * Fetches event notices and exit-push lists from a remote service through the user-center
 * HttpUtil, using raw OkHttp callbacks, and forwards them to a UnionCallBack. Both methods post
 * the caller's map, read the body once as a string, and parse it only when the HTTP status is
 * exactly 200. The content array goes to onSuccess. A transport error, a non-200 status, a ret
 * other than 1, and unreadable JSON each lead to their own failure message.
 */
package com.xy.core.httpServer;

import com.xy.core.interfaces.UnionCallBack;
import com.xy.user_center.util.HttpUtil;
import com.xy.core.utils.LogUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeHttpHelper {

    /**
     * Lazily created single instance.
     */
    private static NoticeHttpHelper sInstance;

    /**
     * Private, so getInstance is the only way to get an instance from outside this class.
     */
    private NoticeHttpHelper() {

    }

    /**
     * Creates the instance on first call, without any locking.
     */
    public static NoticeHttpHelper getInstance() {
        if (sInstance == null) {
            sInstance = new NoticeHttpHelper();
        }
        return sInstance;
    }

    /**
     * 获取事件公告
     * @param map
     * @param unionCallBack
     */
    public void getNoticeInfo(Map<String, Object> map, final UnionCallBack unionCallBack) {
        // Works on the OkHttp Response directly, so the HTTP status is checked here rather than by
        // a wrapper.
        String url = "https://api.union.example/v1/PackCenterSDK/getEventNotice";
        HttpUtil.getInstance().post(url, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //请求失败
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                LogUtil.d("response = " + response.toString());
                // OkHttp lets the body be read only once. The text is kept in body and reused for
                // both logging and parsing.
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                // Only 200 counts. Any other status, including other 2xx codes, reports a generic
                // server error without reading ret.
                if (response.code() == 200) {
                    try {
                        JSONObject bodyJson = new JSONObject(body);
                        if (bodyJson.getInt("ret") == 1) {
                            // getJSONArray requires content to be an array. An object or a missing
                            // content throws, which reports the parse-error message.
                            JSONArray contentJson = bodyJson.getJSONArray("content");
                            unionCallBack.onSuccess(contentJson);
                        } else {
                            String msg = bodyJson.getString("msg");
                            LogUtil.d("server response msg : " + msg);
                            // The server msg is passed on even when empty, and a missing msg
                            // throws into the parse-error branch.
                            unionCallBack.onFailure(msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    String msg = response.message();
                    LogUtil.d("server response message : " + msg);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    /**
     * 获取应用退出推送
     * @param map
     * @param unionCallBack
     */
    public void getExitPushInfo(Map<String, Object> map, final UnionCallBack unionCallBack) {
        // Same flow as getNoticeInfo against the exit-push endpoint.
        String url = "https://api.union.example/v1/PackCenterSDK/getExitPush";
        HttpUtil.getInstance().post(url, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //请求失败
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == 200) {
                    try {
                        JSONObject bodyJson = new JSONObject(body);
                        if (bodyJson.getInt("ret") == 1) {
                            JSONArray contentJson = bodyJson.getJSONArray("content");
                            unionCallBack.onSuccess(contentJson);
                        } else {
                            String msg = bodyJson.getString("msg");
                            LogUtil.d("server response msg : " + msg);
                            unionCallBack.onFailure(msg);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    String msg = response.message();
                    LogUtil.d("server response message : " + msg);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }
}
