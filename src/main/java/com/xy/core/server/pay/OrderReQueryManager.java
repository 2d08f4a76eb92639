/*
 * Keeps unconfirmed orders in preferences as one JSON object keyed by out_trade_no, whose values
 * are Gson-serialized PayInfo, and later asks the pay server about each cached order. An order
 * leaves the cache only after the server reports it paid, and then a pay-complete analytics event
 * is sent. Failures and unpaid answers keep the order for the next re-query.
 */
package com.xy.core.server.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.xy.core.common.analysis.AnalysisManager;
import com.xy.core.common.bean.PayInfo;
import com.xy.core.httpServer.PayHttpHelper;
import com.xy.core.interfaces.UnionCallBack;
import com.xy.core.utils.GsonCreator;
import com.xy.core.utils.LogUtil;
import com.xy.core.utils.PreferenceUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未确认支付的订单先缓存，下次初始化时再向支付服务器查询
 */
public class OrderReQueryManager {
    private static final String ORDER_CACHE = "xy_order_cache";

    /**
     * 以订单号（out_trade_no）为键缓存订单
     */
    public static void saveOrderInfoCache(Activity activity, PayInfo payInfo) {
        JSONObject cache = readCache(activity);
        try {
            // Saving the same out_trade_no again overwrites the earlier entry.
            cache.put(payInfo.getOut_trade_no(), GsonCreator.create().toJson(payInfo));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PreferenceUtil.putString(activity, ORDER_CACHE, cache.toString());
    }

    public static void reQueryCacheOrder(final Context context) {
        JSONObject cache = readCache(context);
        Iterator<String> orders = cache.keys();
        while (orders.hasNext()) {
            final String orderSn = orders.next();
            // The cache key is sent as order_sn; the stored PayInfo is used only for the analytics
            // event.
            final PayInfo payInfo = GsonCreator.create().fromJson(cache.optString(orderSn), PayInfo.class);
            Map<String, Object> params = new HashMap<>();
            params.put("order_sn", orderSn);
            // One request per cached order, and the callbacks may finish in any order.
            PayHttpHelper.getInstance().queryOrderPayStatus(params, new UnionCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean paid) {
                    if (paid) {
                        // Re-reads the cache instead of reusing the snapshot above, so removals by
                        // earlier callbacks and newer saves are kept.
                        JSONObject current = readCache(context);
                        current.remove(orderSn);
                        PreferenceUtil.putString(context, ORDER_CACHE, current.toString());
                        AnalysisManager.newInstance().payComplete(payInfo);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    LogUtil.d("reQueryCacheOrder " + orderSn + " : " + msg);
                }
            });
        }
    }

    /**
     * A missing or corrupt cache reads as an empty object, so a bad value is replaced on the next
     * save.
     */
    private static JSONObject readCache(Context context) {
        String cache = PreferenceUtil.getString(context, ORDER_CACHE);
        try {
            return new JSONObject(TextUtils.isEmpty(cache) ? "{}" : cache);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
