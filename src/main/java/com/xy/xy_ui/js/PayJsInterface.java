/*
 * Bridge that the payment web page calls by the name UnionSDK to start payments, fetch device,
 * order and user data as JSON, store analytics events and leave the screen. Methods that act on
 * the screen cast the WebView's context to PayActivity, so the WebView must be created by a
 * PayActivity and passed in through setWebView before any script call; PayActivity.initView does
 * both.
 */
package com.xy.xy_ui.js;

import android.webkit.JavascriptInterface;

import com.xy.core.common.bean.DeviceInfo;
import com.xy.core.db.AnalysisEventDao;
import com.xy.core.server.pay.PayManager;
import com.xy.core.utils.GsonCreator;
import com.xy.core.utils.LogUtil;
import com.xy.xy_ui.base.BaseWebView;
import com.xy.xy_ui.pay.PayActivity;

public class PayJsInterface implements JsInterface {
    public static final String INTERFACE_NAME = "UnionSDK";
    private BaseWebView mWebView;


    /**
     * 发起支付。
     *
     * @param type   支付类型。
     * @param extend 透传字段。
     */
    @JavascriptInterface
    public void invokePayType(int type, String extend) {
        LogUtil.i("PayJsInterface JS 调起  invokePayType " + " type: " + type + ", extra: " + extend);
        // The page picks the type code and extend string; PayActivity.pay copies both into its
        // order before calling PayManager.
        PayActivity payActivity = (PayActivity) mWebView.getContext();
        payActivity.pay(type, extend);
    }

    /**
     * 展示退出支付弹框。
     */
    @JavascriptInterface
    public void showPayQuitDialog() {
        LogUtil.i("PayJsInterface JS 调起 showPayQuitDialog");

        PayActivity payActivity = (PayActivity) mWebView.getContext();
        payActivity.showDialog();
    }

    /**
     * 获取设备信息。
     */
    @JavascriptInterface
    public String getDeviceInfo() {
        LogUtil.i("PayJsInterface JS 调起 getDeviceInfo");
        // Serialized with Gson on each call, so the page reads the singleton's state at call time
        // rather than a cached string.
        String deviceInfoJson = GsonCreator.create().toJson(DeviceInfo.getInstance().getExtraData());
        LogUtil.i("getDeviceInfo =  " + deviceInfoJson);
        return deviceInfoJson;
    }

    /**
     * 获取支付信息。
     */
    @JavascriptInterface
    public String getPaymentInfo() {
        LogUtil.i("PayJsInterface JS 调起 getPaymentInfo");
        String paymentInfoJson = GsonCreator.create().toJson(PayManager.getInstance().getPaymentInfo());
        LogUtil.i("getPaymentInfo =  " + paymentInfoJson);
        return paymentInfoJson;
    }

    /**
     * 获取用户信息。
     */
    @JavascriptInterface
    public String getUserInfo() {
        LogUtil.i("PayJsInterface JS 调起 getUserInfo");
        String userInfoJson = GsonCreator.create().toJson(PayManager.getInstance().getUnionUserInfo());
        LogUtil.i("getUserInfo =  " + userInfoJson);
        return userInfoJson;
    }

    /**
     * 返回游戏。
     */
    @JavascriptInterface
    public void backToGame() {
        LogUtil.i("PayJsInterface JS 调起 backToGame");
        PayActivity payActivity = (PayActivity) mWebView.getContext();
        // Ends PayActivity directly, without the quit prompt that the back key shows at the first
        // page.
        payActivity.finish();
    }

    /**
     * 保存待上传的事件日志。
     */
    @JavascriptInterface
    public void uploadData(String logJson) {
        LogUtil.i("PayJsInterface JS 调起 uploadData");
        AnalysisEventDao analysisEventDao = AnalysisEventDao.getInstance(mWebView.getContext());
        // Stores the raw JSON string as given, without parsing; the DAO is obtained with the
        // WebView's context.
        analysisEventDao.add(logJson);
    }

    @Override
    public void setWebView(BaseWebView webView) {
        mWebView = webView;
    }
}
