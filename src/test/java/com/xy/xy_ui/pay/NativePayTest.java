package com.xy.xy_ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.xy.core.UnionSDK;
import com.xy.core.common.bean.PayInfo;
import com.xy.example.Host;
import com.xy.stub.StandInServer;
import com.xy.xy_res.R;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NativePayTest {
    private static final String ORDER = "/v1/PayNew/order";
    private static final String STATUS = "/v1/PayNew/queryOrderPayStatus";
    private StandInServer server;
    private Activity game;
    /**
     * JUnit makes a new instance for each test, so each test starts with an empty pay log.
     */
    private final Host.Calls<Object> pay = new Host.Calls<>("pay");

    @Before
    public void loggedIn() {
        server = Host.startDevice();
        game = Host.loggedInGame(new Host.Calls<>("logout"));
    }

    @After
    public void stop() {
        server.shutdown();
    }

    @Test
    public void wechatUnpaidFailsCachesTheOrderAndRequeriesItAtNextInit() throws Exception {
        // Amounts are in fen: 600 fen shows as "6.0 元", that is 600 / 100.
        ActivityController<NativePayActivity> cashier = cashier(600);
        assertEquals("60 Gems", text(cashier, R.id.xy_native_product_pay));
        assertEquals("6.0 元", text(cashier, R.id.xy_tv_pay_price));

        payThrough(cashier, R.id.xy_rl_wechat, false);
        JSONObject order = server.received(ORDER).get(0);
        assertEquals(600, order.getInt("total_charge"));
        assertEquals("60 Gems", order.getString("product_name"));
        // WeChat is sent as pay_type 33 and Alipay as 1.
        assertEquals(33, order.getInt("pay_type"));
        assertEquals(List.of("onFailure"), pay.log);
        String sn = server.lastOrderSn();
        // The unpaid order is kept in the xy_order_cache JSON, keyed by its order_sn.
        assertTrue(new JSONObject(prefs().getString("xy_order_cache", "{}")).has(sn));

        // Paid meanwhile: the next init asks again and drops the order from the cache.
        server.markPaid(sn);
        // The STATUS requests so far are counted, so the request at that index must be the one
        // sent by the second init.
        int asked = server.received(STATUS).size();
        UnionSDK.getInstance().init(game, new Host.Calls<>("init again"));
        Host.waitUntil(() -> !prefs().getString("xy_order_cache", "").contains(sn));
        assertEquals(sn, server.received(STATUS).get(asked).getString("order_sn"));
    }

    @Test
    public void wechatPaidSucceedsWithToastAndVipGuidance() {
        server.setVipGuidance("开通VIP享专属客服");
        payThrough(cashier(600), R.id.xy_rl_wechat, true);
        assertEquals(List.of("onSuccess"), pay.log);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // After a paid order the cache key is absent, not just empty.
        assertFalse(prefs().contains("xy_order_cache"));

        Host.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog guidance = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("开通VIP享专属客服", shadowOf(guidance).getMessage().toString());
        // Declining the guidance posts the user's id to vipIgnoreId.
        guidance.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.waitUntil(() -> !server.received("/v1/vipIgnoreId").isEmpty());
        assertEquals(UnionSDK.getInstance().getUserInfo().getUnion_user_id(),
                server.received("/v1/vipIgnoreId").get(0).optString("user_id"));
    }

    @Test
    public void alipayPaidSucceedsWithToast() throws Exception {
        payThrough(cashier(600), R.id.xy_rl_alipay, true);
        assertEquals(1, server.received(ORDER).get(0).getInt("pay_type"));
        assertEquals(List.of("onSuccess"), pay.log);
        Host.waitUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void orderRefusedByThePayServerFailsWithItsMessage() {
        ActivityController<NativePayActivity> cashier = cashier(0);
        cashier.get().findViewById(R.id.xy_rl_wechat).performClick();
        Host.waitUntil(() -> !pay.log.isEmpty());
        assertEquals("金额错误", pay.values.get(0));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Starts the SDK pay flow for a PayInfo with the given fen amount, and returns the cashier
     * activity it opens.
     */
    private ActivityController<NativePayActivity> cashier(int fen) {
        PayInfo payInfo = new PayInfo();
        payInfo.setProduct_name("60 Gems");
        payInfo.setTotal_charge(fen);
        payInfo.setOut_trade_no("game-order-1");
        UnionSDK.getInstance().pay(game, payInfo, pay);
        return Host.showNext(NativePayActivity.class);
    }

    /** The player picks a channel; its page comes back (paid or not) and the cashier closes. */
    private void payThrough(ActivityController<NativePayActivity> cashier, int channel, boolean paid) {
        cashier.get().findViewById(channel).performClick();
        // The pay page is opened from a background response, so this waits until it appears.
        Host.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(server.url() + "/pay/page?order_sn=" + server.lastOrderSn(), page.getDataString());
        if (paid) {
            // The order must be marked paid before the cashier comes back, because the result
            // depends on what the server reports then.
            server.markPaid(server.lastOrderSn());
        }
        // Pause, receiveResult and resume reproduce coming back from the external page;
        // RESULT_CANCELED is used whether or not the order was paid.
        cashier.pause();
        shadowOf(cashier.get()).receiveResult(page, Activity.RESULT_CANCELED, null);
        cashier.resume();
        // The flow is done when the callback has fired and the cashier has finished.
        Host.waitUntil(() -> !pay.log.isEmpty() && cashier.get().isFinishing());
    }

    private static String text(ActivityController<NativePayActivity> cashier, int id) {
        return ((TextView) cashier.get().findViewById(id)).getText().toString();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("xy_union_sdk", Context.MODE_PRIVATE);
    }
}
