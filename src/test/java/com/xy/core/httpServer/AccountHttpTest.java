/*
 * Tests the account requests of NewAccountHttpHelper, which the factory returns, and of
 * AccountHttpHelper, against the MockWebServer from MockServerTest. As indexed here, run's result
 * holds the callback value at position 1, and fail builds the expected result for a failure with
 * that message. A successful login posts the account with the public parameters and stores
 * union_user_id on UnionSDK. The response also takes its account from the request map. The error
 * tests pair server answers with the failure texts of each helper. Finally, activate is shown to
 * retry after a 500 until the server succeeds.
 */
package com.xy.core.httpServer;

import static org.junit.Assert.*;

import com.xy.core.UnionSDK;
import com.xy.core.common.bean.UserInfo;
import com.xy.core.server.login.LoginResponse;
import com.xy.example.Host;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account server calls of NewAccountHttpHelper (the factory's helper) and AccountHttpHelper. */
@RunWith(RobolectricTestRunner.class)
public class AccountHttpTest extends MockServerTest {
    /**
     * Both helpers are singletons, held once for every test.
     */
    private final NewAccountHttpHelper helper = NewAccountHttpHelper.getInstance();
    private final AccountHttpHelper old = AccountHttpHelper.getInstance();
    /**
     * The request map used by each call; its account "u1" is the one expected back in the
     * responses.
     */
    private final Map<String, Object> params = new HashMap<>(Map.of("union_user_account", "u1"));

    @Test
    public void loginPostsPublicParamsAndStoresUserId() throws Exception {
        // The factory returns the very instance that NewAccountHttpHelper.getInstance gives.
        assertSame(helper, AccountHttpFactory.createAccountHelper());
        // Bodies use single quotes, which org.json's parser accepts.
        LoginResponse rsp = (LoginResponse) run(200, "{'ret':1,'content':{'authorize_code':'ac','union_user_id':'42'}}",
                c -> helper.login(params, c)).get(1);
        assertEquals("ac", rsp.getAuthorizeCode());
        // The account comes from the request map, since the response body has none.
        assertEquals("u1", rsp.getUnionUserAccount());
        assertEquals("42", UnionSDK.getInstance().mUnionUserId);
        // takeRequest returns the first recorded request, whose body adds app id "7", the channel
        // and the time to the map.
        JSONObject posted = new JSONObject(server.takeRequest().getBody().readUtf8());
        assertEquals("u1", posted.getString("union_user_account"));
        assertEquals("7", posted.getString("union_app_id"));
        assertTrue(posted.has("union_channel") && posted.has("time"));

        UserInfo info = (UserInfo) run(200, "{'ret':1,'content':{'union_user_account':'a','union_password_str':'p'}}",
                c -> helper.getRegisterInfo(params, c)).get(1);
        assertEquals("a", info.getUserAccount());
        assertEquals("p", info.getPassword());
    }

    @Test
    public void newHelperRefusalsAndErrors() throws Exception {
        // The new helper passes a ret 0 msg through. Any other ret, such as 500, gives the network
        // text, and so does an empty msg on register.
        assertEquals(fail("bad"), run(200, "{'ret':0,'msg':'bad'}", c -> helper.login(params, c)));
        assertEquals(fail("网络异常"), run(200, "{'ret':500,'msg':'busy'}", c -> helper.login(params, c)));
        assertEquals(fail("网络异常"), run(200, "{'ret':0,'msg':''}", c -> helper.register(params, c)));
        // getString style: a refusal without msg is a parse error; opt style: the fallback text
        assertEquals(fail("数据解析失败"), run(200, "{'ret':0}", c -> helper.register(params, c)));
        assertEquals(fail("网络异常"), run(200, "{'ret':0}", c -> helper.getQrCode(params, c)));
        // A non-JSON body gives a parse error for login but a data error for getQrCode.
        assertEquals(fail("数据解析失败"), run(200, "<html>", c -> helper.login(params, c)));
        assertEquals(fail("数据异常"), run(200, "<html>", c -> helper.getQrCode(params, c)));
        // HTTP 500, and a status of 0 with no body, give login "网络错误～", while getQrCode reports
        // the network text.
        assertEquals(fail("网络错误～"), run(500, "{'ret':1}", c -> helper.login(params, c)));
        assertEquals(fail("网络异常"), run(500, "{'ret':1}", c -> helper.getQrCode(params, c)));
        assertEquals(fail("网络错误～"), run(0, null, c -> helper.login(params, c)));
    }

    @Test
    public void oldHelperEnvelope() throws Exception {
        // The old helper also reads is_new_user and copies the account from the request map.
        LoginResponse rsp = (LoginResponse) run(200, "{'ret':1,'content':{'authorize_code':'ac','is_new_user':true}}",
                c -> old.login(params, c)).get(1);
        assertEquals("ac", rsp.getAuthorizeCode());
        assertEquals("u1", rsp.getUnionUserAccount());
        assertTrue(rsp.isNewUser());
        assertEquals("u1", new JSONObject(server.takeRequest().getBody().readUtf8()).getString("union_user_account"));

        assertEquals(fail("bad"), run(200, "{'ret':0,'msg':'bad'}", c -> old.login(params, c)));
        // In the old helper, a refusal without a msg and a non-JSON body give the same text, and
        // HTTP 500 gives a server-error text.
        assertEquals(fail("数据解释错误"), run(200, "{'ret':0}", c -> old.login(params, c)));
        assertEquals(fail("数据解释错误"), run(200, "<html>", c -> old.login(params, c)));
        assertEquals(fail("服务器出错了～"), run(500, "{'ret':1}", c -> old.login(params, c)));
        assertEquals(fail("网络错误～"), run(0, null, c -> old.login(params, c)));
    }

    @Test
    public void activateRetriesUntilTheServerAnswers() throws Exception {
        // The first answer is a 500 and the second succeeds. activate ends with one onSuccess
        // after exactly two requests.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("{'ret':1}"));
        Host.Calls<Object> calls = new Host.Calls<>("activate");
        old.activate(params, calls);
        Host.waitUntil(() -> !calls.log.isEmpty());
        assertEquals(List.of("onSuccess"), calls.log);
        assertEquals(2, server.getRequestCount());
    }
}
