/*
 * Wraps two VIP permission lookups that post caller-supplied params through BHttpUtil and report
 * the reply to an optional UnionCallBack<String>. Both methods parse the body the same way: ret 1
 * passes the raw "content" value as a string, any other ret passes msg or a fallback text, and
 * malformed JSON or an IOException produces fixed failure texts.
 */
package com.xy.core.httpServer;

import android.text.TextUtils;

import com.xy.core.interfaces.UnionCallBack;
import com.xy.core.utils.BCallback;
import com.xy.core.utils.BHttpUtil;
import com.xy.core.utils.LogUtil;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ViphttpHelper {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static ViphttpHelper mInstance;

    public static ViphttpHelper getInstance() {
        if (mInstance == null) {
            // Double-checked creation whose lock is the BHttpUtil class object, so it is shared
            // with any other code that synchronizes on BHttpUtil.class.
            synchronized (BHttpUtil.class) {
                if (mInstance == null) {
                    mInstance = new ViphttpHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * VIP 引导权限检测，成功时回调服务器返回的 content
     *
     * @param params
     * @param callBack
     */
    public void getVipGuidance(Map<String, Object> params, final UnionCallBack<String> callBack) {
        BHttpUtil.getInstance().post("https://center.sdkhost.example/v1/vipGuidance", params, new BCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtil.e("权限请求结果 response " + response);
                    // A response that is not a JSON object throws JSONException and is reported
                    // with the data-error text.
                    JSONObject jsonObject = new JSONObject(response);
                    int ret = jsonObject.optInt("ret");
                    // optString turns a non-string content, such as an object or number, into its
                    // JSON text and gives an empty string when it is absent, so onSuccess receives
                    // a non-null string.
                    String content = jsonObject.optString("content");
                    String msg = jsonObject.optString("msg");

                    if (ret == 1) {
                        //ret==1表示成功
                        if (callBack != null) {
                            callBack.onSuccess(content);
                        }
                    } else {
                        if (callBack != null) {
                            // An empty or missing msg becomes the generic network-error text.
                            callBack.onFailure(TextUtils.isEmpty(msg)?"网络异常":msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callBack != null) {
                        callBack.onFailure("数据异常");
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                LogUtil.e("权限请求结果 网络异常 ");
                if (callBack != null) {
                    callBack.onFailure("网络异常");
                }
            }
        });
    }

    /**
     * VIP 忽略 id 权限检测，成功时回调服务器返回的 content
     *
     * @param params
     * @param callBack
     */
    public void getVipIgnoreId(Map<String, Object> params, final UnionCallBack<String> callBack) {
        // Uses the same parsing and callback rules as getVipGuidance; only the endpoint differs.
        BHttpUtil.getInstance().post("https://center.sdkhost.example/v1/vipIgnoreId", params, new BCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtil.e("权限请求结果 response " + response);
                    JSONObject jsonObject = new JSONObject(response);
                    int ret = jsonObject.optInt("ret");
                    String content = jsonObject.optString("content");
                    String msg = jsonObject.optString("msg");
                    if (ret == 1) {
                        //ret==1表示成功
                        if (callBack != null) {
                            callBack.onSuccess(content);
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onFailure(TextUtils.isEmpty(msg)?"网络异常":msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callBack != null) {
                        callBack.onFailure("数据异常");
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                // Network failures are logged without the exception details and reported with a
                // fixed text.
                LogUtil.e("权限请求结果 网络异常 ");
                if (callBack != null) {
                    callBack.onFailure("网络异常");
                }
            }
        });
    }
}
