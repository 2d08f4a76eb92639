/*
 * Singleton wrapper over HttpUtil.post that merges optional public params and a signature into a
 * copy of the caller's map, then delivers the outcome by posting to the main looper. Transport
 * errors and non-200 status codes both reach onFailure, the latter as an IOException naming the
 * code.
 */
package com.xy.core.utils;

import android.os.Handler;
import android.os.Looper;

import com.xy.core.common.bean.ServiceInfo;
import com.xy.user_center.util.HttpUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 以 JSON 发送参数，可以附带公共参数和签名；只有 200 算成功，回调都在主线程
 */
public class BHttpUtil {
    private static BHttpUtil sInstance;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static BHttpUtil getInstance() {
        if (sInstance == null) {
            sInstance = new BHttpUtil();
        }
        return sInstance;
    }

    public void post(String url, Map<String, Object> map, BCallback callback) {
        // Short form: public params on, signature off.
        post(url, map, true, false, callback);
    }

    public void post(String url, boolean withPublicParams, Map<String, Object> map, BCallback callback) {
        // Same as above, but the caller chooses whether to add public params.
        post(url, map, withPublicParams, false, callback);
    }

    public void post(String url, Map<String, Object> map, boolean withPublicParams, boolean withSign, final BCallback callback) {
        // Copying means the caller's map is never changed and a null map becomes empty.
        Map<String, Object> params = map == null ? new HashMap<String, Object>() : new HashMap<>(map);
        if (withPublicParams) {
            // putAll lets a public param replace a caller key of the same name.
            params.putAll(ServiceInfo.getServerPublicParams());
        }
        if (withSign) {
            // Runs after the merge, so the signing step also sees the public params.
            ServiceInfo.putSignAndExtraData(params);
        }
        HttpUtil.getInstance().post(url, params, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the network thread because string() blocks and can be
                // consumed only once.
                final String body = response.body().string();
                final int code = response.code();
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 200) {
                            callback.onResponse(body);
                        } else {
                            // For example, a 404 reply reports an IOException with the message
                            // server response code 404, and the body is dropped.
                            callback.onFailure(new IOException("server response code " + code));
                        }
                    }
                });
            }
        });
    }
}
