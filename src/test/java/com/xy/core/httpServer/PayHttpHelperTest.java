/*
 * Drives each PayHttpHelper call against the mock server and checks the callback it gives. It
 * checks the content passed on for a success, the request signature, and each helper's own failure
 * text for a refusal, a bad body, an HTTP error and a refused connection.
 */
package com.xy.core.httpServer;

import static org.junit.Assert.*;

import com.xy.core.UnionSDK;

import java.util.HashMap;
import java.util.Map;

import okio.ByteString;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pay server calls of PayHttpHelper. */
@RunWith(RobolectricTestRunner.class)
public class PayHttpHelperTest extends MockServerTest {
    private final PayHttpHelper pay = PayHttpHelper.getInstance();
    /**
     * Copied into a HashMap because Map.of alone returns an immutable map.
     */
    private final Map<String, Object> params = new HashMap<>(Map.of("product_name", "p"));

    @Test
    public void newOrderIsSignedAndReturnsContent() throws Exception {
        JSONObject order = (JSONObject) run(200, "{'ret':1,'content':{'order_sn':'o1'}}",
                c -> pay.requestNewOrder(params, c)).get(1);
        assertEquals("o1", order.getString("order_sn"));
        // The helper posts a JSON body, so its fields, time included, are read back to rebuild the
        // signed string.
        JSONObject posted = new JSONObject(server.takeRequest().getBody().readUtf8());
        // sorted params with the public ones (channel empty), then the app key K
        String signed = "product_name=p&time=" + posted.getString("time") + "&union_app_id=7&union_channel=K";
        // The sign must equal the lowercase hex MD5 of that string, with the server's time value
        // taken from the request itself.
        assertEquals(ByteString.encodeUtf8(signed).md5().hex(), posted.getString("sign"));
        assertEquals("android", posted.getJSONObject("extra_data").getString("os_type"));
    }

    @Test
    public void payCallsReturnTheirContent() throws Exception {
        // Reset first, so the check that follows proves requestWechatOrMini copied applet_pay from
        // the content into UnionSDK.
        UnionSDK.getInstance().mAppletPay = 0;
        assertEquals(ok(1), run(200, "{'ret':1,'content':{'applet_pay':1}}", c -> pay.requestWechatOrMini(params, c)));
        assertEquals(1, UnionSDK.getInstance().mAppletPay);
        assertEquals(ok(true), run(200, "{'ret':1,'content':{'pay_success':true}}", c -> pay.queryOrderPayStatus(params, c)));
        // antiAddictionForPay maps payment_restriction to a boolean: 1 gives true and 0 gives
        // false.
        assertEquals(ok(true), run(200, "{'ret':1,'content':{'payment_restriction':1}}", c -> pay.antiAddictionForPay(params, c)));
        assertEquals(ok(false), run(200, "{'ret':1,'content':{'payment_restriction':0}}", c -> pay.antiAddictionForPay(params, c)));
        assertEquals(ok(true), run(200, "{'ret':1,'content':true}", c -> pay.getJrttInfo(params, c)));
        Object order = run(200, "{'ret':1,'content':{'order_sn':'o2'}}", c -> pay.requestOrder(params, c)).get(1);
        assertEquals("o2", ((JSONObject) order).getString("order_sn"));
    }

    @Test
    public void refusalsAndErrors() throws Exception {
        // A ret of 0 hands msg on as it is; an empty or missing msg falls back to a fixed text
        // that differs per helper, and queryOrderPayStatus passes an empty string.
        assertEquals(fail("m"), run(200, "{'ret':0,'msg':'m'}", c -> pay.requestNewOrder(params, c)));
        assertEquals(fail("网络异常"), run(200, "{'ret':0,'msg':''}", c -> pay.requestNewOrder(params, c)));
        assertEquals(fail("数据解析错误"), run(200, "{'ret':0}", c -> pay.requestWechatOrMini(params, c)));
        assertEquals(fail(""), run(200, "{'ret':0}", c -> pay.queryOrderPayStatus(params, c)));
        assertEquals(fail("网络异常"), run(200, "{'ret':0}", c -> pay.getJrttInfo(params, c)));
        assertEquals(fail("m"), run(200, "{'ret':0,'msg':'m'}", c -> pay.antiAddictionForPay(params, c)));
        // A body that won't parse also gets a helper-specific text, and queryOrderPayStatus has
        // its own text for an empty body.
        assertEquals(fail("数据解析错误"), run(200, "<html>", c -> pay.requestNewOrder(params, c)));
        assertEquals(fail("数据异常"), run(200, "", c -> pay.queryOrderPayStatus(params, c)));
        assertEquals(fail("数据解释错误"), run(200, "<html>", c -> pay.antiAddictionForPay(params, c)));
        // A 500 fails even though the body says ret 1, so the HTTP status is checked before the
        // envelope.
        assertEquals(fail("网络错误～"), run(500, "{'ret':1}", c -> pay.requestNewOrder(params, c)));
        assertEquals(fail("网络异常"), run(500, "{'ret':1}", c -> pay.queryOrderPayStatus(params, c)));
        assertEquals(fail("服务器出错了～"), run(500, "{'ret':1}", c -> pay.antiAddictionForPay(params, c)));
        // With the server stopped, requestNewOrder and antiAddictionForPay share one text, while
        // queryOrderPayStatus uses its generic network text.
        assertEquals(fail("网络错误～"), run(0, null, c -> pay.requestNewOrder(params, c)));
        assertEquals(fail("网络异常"), run(0, null, c -> pay.queryOrderPayStatus(params, c)));
        assertEquals(fail("网络错误～"), run(0, null, c -> pay.antiAddictionForPay(params, c)));
    }
}
