/*
 * Base for tests of the server helpers. Each test's requests go to a local MockWebServer, and the
 * SDK singletons are set up first. A subclass calls run once for each request: it answers with a
 * queued response, or with no server at all, and then records which callback fired and with what
 * value. The ok and fail methods build the pair that run returns, so one assertEquals checks both
 * parts.
 */
package com.xy.core.httpServer;

import com.xy.core.common.bean.DeviceInfo;
import com.xy.core.common.bean.SdkInfo;
import com.xy.core.utils.ServerSetting;
import com.xy.example.Host;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** A MockWebServer behind the server setting, for the server helpers' envelope tests. */
abstract class MockServerTest {
    protected final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws IOException {
        server.start();
        // The server setting is pointed at the mock's base URL so the helpers' requests land here;
        // tearDown clears it again.
        System.setProperty(ServerSetting.PROPERTY, server.url("/").toString());
        // App id "7" and key "K" are the values the signature check in PayHttpHelperTest rebuilds.
        Host.supplyMetaData("7", "K");
        SdkInfo.getInstance().init(RuntimeEnvironment.getApplication());
        DeviceInfo.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws IOException {
        System.clearProperty(ServerSetting.PROPERTY);
        server.shutdown();
    }

    /** Answers the next request (null: no server), runs the call, returns [callback, value]. */
    @SuppressWarnings("rawtypes")
    protected List<Object> run(int code, String body, Consumer<Host.Calls> call) throws IOException {
        // A null body stops the server, so the next call gets a connection failure and no HTTP
        // response.
        if (body == null) {
            server.shutdown();
        } else {
            server.enqueue(new MockResponse().setResponseCode(code).setBody(body));
        }
        Host.Calls<Object> calls = new Host.Calls<>("cb");
        call.accept(calls);
        // The helpers answer on another thread, so this waits until the first callback has been
        // logged.
        Host.waitUntil(() -> !calls.log.isEmpty());
        // Only the first callback and its value are returned, as a two-element list that matches
        // ok or fail.
        return Arrays.asList(calls.log.get(0), calls.values.get(0));
    }

    protected static List<Object> ok(Object value) {
        return Arrays.asList("onSuccess", value);
    }

    protected static List<Object> fail(String msg) {
        return Arrays.asList("onFailure", msg);
    }
}
