/*
 * Runs a payment in two halves. pay asks the pay server for a new order and, on success, opens the
 * order's pay_url with startActivityForResult. onActivityResult, fed by the hosting Activity, then
 * asks the server whether that order was paid and reports to the callback that pay saved. Between
 * the halves the singleton holds the pending order number, PayInfo and callback, so only one
 * payment is pending at a time and a newer order replaces them. init must supply the user info
 * before pay runs.
 */
package com.xy.core.server.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.xy.core.common.bean.PayInfo;
import com.xy.core.common.bean.UnionUserInfo;
import com.xy.core.httpServer.PayHttpHelper;
import com.xy.core.interfaces.UnionCallBack;
import com.xy.core.utils.LogUtil;
import com.xy.core.utils.UiThreadCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付：向支付服务器下单，打开订单的支付页面，页面返回后向支付服务器确认支付结果
 */
public class PayManager {
    /**
     * Request code that onActivityResult checks to recognise the return from the pay page.
     */
    public static final int PAY_REQUEST_CODE = 20001;
    /**
     * Order number of the most recent successfully created order; set in the order callback and
     * read when the pay page returns.
     */
    public static String mOrderSn;
    private static PayManager sInstance;
    private UnionUserInfo mUnionUserInfo;
    private PayInfo mPayInfo;
    private UnionCallBack mPayCallback;

    public static PayManager getInstance() {
        if (sInstance == null) {
            sInstance = new PayManager();
        }
        return sInstance;
    }

    public void init(UnionUserInfo unionUserInfo, PayInfo payInfo) {
        mUnionUserInfo = unionUserInfo;
        mPayInfo = payInfo;
    }

    public PayInfo getPaymentInfo() {
        return mPayInfo;
    }

    public UnionUserInfo getUnionUserInfo() {
        return mUnionUserInfo;
    }

    public void pay(Activity activity, PayInfo payInfo, int payType, UnionCallBack callback) {
        pay(activity, payInfo, payType, callback, null);
    }

    /**
     * 下单结果交给 orderCallback，支付结果交给 callback
     */
    public void pay(final Activity activity, final PayInfo payInfo, int payType, final UnionCallBack callback, final UnionCallBack orderCallback) {
        Map<String, Object> params = new HashMap<>();
        // mUnionUserInfo is read without a check, so init must have run first.
        params.put("union_user_id", mUnionUserInfo.getUnion_user_id());
        params.put("union_user_account", mUnionUserInfo.getUnion_user_account());
        params.put("access_token", mUnionUserInfo.getAccess_token());
        params.put("product_name", payInfo.getProduct_name());
        params.put("total_charge", payInfo.getTotal_charge());
        params.put("out_trade_no", payInfo.getOut_trade_no());
        params.put("currency_code", payInfo.getCurrency_code());
        params.put("union_extend", payInfo.getUnion_extend());
        params.put("pay_type", payType);
        PayHttpHelper.getInstance().requestNewOrder(params, new UnionCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject order) {
                mOrderSn = order.optString("order_sn");
                // State is stored only after the server accepts the order, so a failed order
                // leaves an earlier pending payment untouched.
                mPayInfo = payInfo;
                mPayCallback = callback;
                // orderCallback gets the order JSON before the pay page opens.
                if (orderCallback != null) {
                    orderCallback.onSuccess(order);
                }
                // ACTION_VIEW on pay_url lets the system choose a handler such as a browser.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(order.optString("pay_url")));
                activity.startActivityForResult(intent, PAY_REQUEST_CODE);
            }

            @Override
            public void onFailure(String msg) {
                if (orderCallback != null) {
                    orderCallback.onFailure(msg);
                }
                // On order failure both callbacks get the same message and the pay page never
                // opens.
                callback.onFailure(msg);
            }
        });
    }

    /**
     * 支付页面返回后查询订单是否已支付
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Other request codes, and returns with no pending payment, are ignored.
        if (requestCode != PAY_REQUEST_CODE || mPayCallback == null) {
            return;
        }
        final UnionCallBack callback = mPayCallback;
        // The callback is cleared before querying, so a repeated result is reported at most once.
        mPayCallback = null;
        queryOrderPayStatus(activity, mOrderSn, new UnionCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean paid) {
                if (paid) {
                    // Success carries the stored PayInfo, not the server reply.
                    callback.onSuccess(mPayInfo);
                } else {
                    callback.onFailure("支付未完成");
                }
            }

            @Override
            public void onFailure(String msg) {
                callback.onFailure(msg);
            }
        });
    }

    public void queryOrderPayStatus(Activity activity, String orderSn, UnionCallBack<Boolean> callBack) {
        LogUtil.d("queryOrderPayStatus " + orderSn);
        Map<String, Object> params = new HashMap<>();
        params.put("order_sn", orderSn);
        // Wraps orderSn as the order_sn parameter for the pay server query.
        PayHttpHelper.getInstance().queryOrderPayStatus(params, callBack);
    }

    /**
     * 支付结果在主线程交给游戏
     */
    public static class PayInnerCallback extends UiThreadCallBack {
        public PayInnerCallback(UnionCallBack unionCallBack) {
            super(unionCallBack);
        }
    }
}
