/*
 * Sends payment-related POST requests (order creation, payment-channel status, order status
 * polling, payment restriction check, a switch lookup) and turns each JSON reply into a
 * UnionCallBack result. Replies are expected as an object with an int "ret", where 1 means success
 * and the payload sits under "content"; any other value sends "msg" or a fallback text to
 * onFailure. requestOrder and antiAddictionForPay use HttpUtil with raw okhttp callbacks and check
 * the HTTP status themselves. The rest go through BHttpUtil, whose BCallback delivers only the
 * body string. The only shared state written is UnionSDK's mAppletPay, set by requestWechatOrMini
 * before its callback runs.
 */
package com.xy.core.httpServer;

import android.text.TextUtils;

import com.xy.core.UnionSDK;
import com.xy.core.interfaces.UnionCallBack;
import com.xy.core.utils.BCallback;
import com.xy.core.utils.BHttpUtil;
import com.xy.user_center.util.HttpUtil;
import com.xy.core.utils.LogUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PayHttpHelper {

    private static PayHttpHelper sInstance;

    private PayHttpHelper() {

    }

    public static PayHttpHelper getInstance() {
        // Created on the first getInstance call and reused after that.
        if (sInstance == null) {
            sInstance = new PayHttpHelper();
        }
        return sInstance;
    }

    @Deprecated
    public void requestOrder(Map<String, Object> params, final UnionCallBack unionCallBack) {
        // Posts through HttpUtil, so the raw okhttp Response arrives here and the status code is
        // checked in onResponse rather than by the helper.
        HttpUtil.getInstance().post("https://billing.sdkhost.example/v1/order", params, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                // Transport failures such as no connection or a timeout report a fixed
                // network-error message; the exception itself is only logged.
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                // An okhttp body can be read only once, so it is stored before logging and
                // parsing; it is read even when the status is not 200.
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == 200) {
                    try {
                        JSONObject bodyJson = new JSONObject(body);
                        // getInt throws JSONException when "ret" is absent or not numeric, which
                        // lands in the catch below as a parse error rather than a server message.
                        int ret = bodyJson.getInt("ret");
                        if (ret == 1) {
                            JSONObject contentJson = bodyJson.getJSONObject("content");
                            unionCallBack.onSuccess(contentJson);
                        } else {
                            // getString also throws if "msg" is missing, so a failure reply
                            // without msg is reported with the parse-error text instead.
                            String msg = bodyJson.getString("msg");
                            LogUtil.d("server response msg : " + msg);
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    // For any status other than 200 the server's reason phrase is only logged, and
                    // the caller receives the same fixed server-error text.
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    public void requestNewOrder(Map<String, Object> params, final UnionCallBack unionCallBack) {
        // Uses the same ret/content contract as requestOrder, but BHttpUtil hands over only the
        // body string, so no HTTP status is checked here; the meaning of the two true flags lives
        // in BHttpUtil.
        BHttpUtil.getInstance().post("https://billing.sdkhost.example/v1/PayNew/order", params, true, true, new BCallback() {
            @Override
            public void onResponse(String content) {
                LogUtil.d(content);
                LogUtil.d("response body = " + content);
                try {
                    JSONObject bodyJson = new JSONObject(content);
                    int ret = bodyJson.getInt("ret");
                    if (ret == 1) {
                        JSONObject contentJson = bodyJson.getJSONObject("content");
                        unionCallBack.onSuccess(contentJson);
                    } else {
                        String msg = bodyJson.getString("msg");
                        LogUtil.d("server response msg : " + msg);
                        // An empty msg is replaced by a fallback text, so this branch never
                        // reports an empty failure message.
                        unionCallBack.onFailure(TextUtils.isEmpty(msg) ? "网络异常" : msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    unionCallBack.onFailure("数据解析错误");
                }
            }

            @Override
            public void onFailure(IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }
        });
    }

    public void requestWechatOrMini(Map<String, Object> params, final UnionCallBack unionCallBack) {
        BHttpUtil.getInstance().post("https://billing.sdkhost.example/v1/PayNew/paymentsStatus", params, true, true, new BCallback() {
            @Override
            public void onResponse(String content) {
                LogUtil.d(content);
                LogUtil.d("response body = " + content);
                try {
                    JSONObject bodyJson = new JSONObject(content);
                    int ret = bodyJson.getInt("ret");
                    if (ret == 1) {
                        JSONObject contentJson = bodyJson.getJSONObject("content");
                        // optInt yields 0 when applet_pay is missing or not numeric, so a success
                        // reply without the field still succeeds, with 0.
                        int applet_pay = contentJson.optInt("applet_pay");
                        // The value is written to the SDK-wide field before onSuccess, so code run
                        // from the callback already sees the new setting.
                        UnionSDK.getInstance().mAppletPay = applet_pay;
                        unionCallBack.onSuccess(applet_pay);
                    } else {
                        String msg = bodyJson.getString("msg");
                        LogUtil.d("server response msg : " + msg);
                        unionCallBack.onFailure(TextUtils.isEmpty(msg) ? "网络异常" : msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    unionCallBack.onFailure("数据解析错误");
                }
            }

            @Override
            public void onFailure(IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }
        });
    }

    public void queryOrderPayStatus(Map<String, Object> params, final UnionCallBack unionCallBack) {
        BHttpUtil.getInstance().post("https://billing.sdkhost.example/v1/PayNew/queryOrderPayStatus", params, true, true, new BCallback() {
            @Override
            public void onResponse(String content) {
                LogUtil.d("queryOrderPayStatus:" + content);
                // An empty body is rejected before parsing; the opt getters below make a missing
                // ret count as 0 (failure) and a missing msg an empty string.
                if (!TextUtils.isEmpty(content)) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        int ret = jsonObject.optInt("ret");
                        String msg = jsonObject.optString("msg");
                        if (ret == 1) {
                            JSONObject contentJson = jsonObject.optJSONObject("content");
                            // optBoolean returns false when pay_success is absent, so an
                            // incomplete success reply reads as not paid.
                            boolean pay_success = contentJson.optBoolean("pay_success");
                            unionCallBack.onSuccess(pay_success);
                        } else {
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据异常");
                    }
                } else {
                    unionCallBack.onFailure("数据异常");
                }
            }

            @Override
            public void onFailure(IOException e) {
                // Unlike the other methods, the IOException is not logged here.
                unionCallBack.onFailure("网络异常");
            }
        });
    }

    /**
     * 防沉迷查询
     *
     * @param params
     * @param unionCallBack payment_restriction 为 1 时回调 true，否则回调 false
     */
    public void antiAddictionForPay(Map<String, Object> params, final UnionCallBack<Boolean> unionCallBack) {
        // Follows requestOrder's pattern: the same status-200 check, the same strict getInt and
        // getString parsing, and the same fixed error texts.
        HttpUtil.getInstance().post("https://center.sdkhost.example/v1/userCenter/antiAddictionForPay", params, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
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
                        int ret = bodyJson.getInt("ret");
                        if (ret == 1) {
                            JSONObject content = bodyJson.getJSONObject("content");
                            int payment_restriction = content.getInt("payment_restriction");
                            // Only the value 1 maps to true; 0 or any other number gives false,
                            // while a missing field throws into the parse-error branch.
                            if (payment_restriction == 1) {
                                unionCallBack.onSuccess(true);
                            } else {
                                unionCallBack.onSuccess(false);
                            }
                        } else {
                            String msg = bodyJson.getString("msg");
                            LogUtil.d("server response msg : " + msg);
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }
    /**
     * 获取今日头条开关状态
     *
     * @param params
     * @param callBack
     */
    public void getJrttInfo(Map<String, Object> params, final UnionCallBack callBack) {
        // Uses the BHttpUtil post overload without the two flags; callBack may be null, and every
        // path checks it before calling.
        BHttpUtil.getInstance().post("https://center.sdkhost.example/v1/jrtt", params, new BCallback() {
            @Override
            public void onResponse(String content) {
                try {
                    JSONObject object = new JSONObject(content);
                    int ret = object.optInt("ret");
                    String msg = object.optString("msg");
                    if (ret == 1) {
                        // Here content is a boolean itself, not an object; optBoolean gives false
                        // if it is absent or neither a boolean nor a "true"/"false" string.
                        boolean contents = object.optBoolean("content");
                        LogUtil.d("jinrtt = " + contents);
                        if (callBack != null){
                            callBack.onSuccess(contents);
                        }
                    } else {
                        if (callBack != null){
                            callBack.onFailure(TextUtils.isEmpty(msg) ? "网络异常" : msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callBack != null){
                        callBack.onFailure("数据异常");
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callBack != null){
                    callBack.onFailure("网络异常");
                }
            }
        });
    }
}
