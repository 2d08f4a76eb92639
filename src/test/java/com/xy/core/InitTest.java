/*
 * Robolectric tests of UnionSDK.init on a GameActivity. They check that init asks for permissions
 * before posting the activation to /v1/activeAccept, and that the success callback runs on the
 * main looper. They also check that a second init activates once more, that init fails with a
 * dialog when no logout callback is held, and which channel the activation carries. Each test gets
 * a fresh server from Host.startDevice and a channel of "configured" in the SdkInfo singleton. The
 * activation helper reads the first recorded activation body from that server.
 */
package com.xy.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.xy.core.action.LogicAction;
import com.xy.core.common.bean.SdkInfo;
import com.xy.example.GameActivity;
import com.xy.example.Host;
import com.xy.stub.StandInServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InitTest {
    /**
     * The Robolectric application that the LogicAction channel cache reads and writes in the
     * assertions.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() {
        // Setting the singleton's channel to "configured" lets the activation body show whether
        // the configured value or a cached one was sent.
        server = Host.startDevice();
        SdkInfo.getInstance().setUnionChannel("configured");
    }

    @After
    public void tearDown() {
        // Stopping the server after each test means the next test's startDevice begins with no
        // recorded requests.
        server.shutdown();
    }

    /**
     * Polls until at least one activation has been recorded, then returns the app_data object of
     * the first one. In a test with two activations it still returns the earlier one.
     */
    private JSONObject activation() throws Exception {
        Host.waitUntil(() -> !server.received("/v1/activeAccept").isEmpty());
        return server.received("/v1/activeAccept").get(0).getJSONObject("app_data");
    }

    @Test
    public void initAsksPermissionsThenActivatesAndSucceedsOnUiThread() throws Exception {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();
        List<Boolean> onMainThread = new ArrayList<>();
        // Overriding onSuccess records whether the callback ran on the main looper, then calls
        // super so the log still gets its "onSuccess" entry.
        Host.Calls<Object> init = new Host.Calls<>("init") {
            @Override
            public void onSuccess(Object o) {
                onMainThread.add(Looper.myLooper() == Looper.getMainLooper());
                super.onSuccess(o);
            }
        };
        // A logout callback is set before init; initWithoutLogoutCallbackFailsWithDialog shows
        // init failing when none is held.
        UnionSDK.getInstance().setLogoutCallBack(new Host.Calls<>("logout"));
        UnionSDK.getInstance().init(game, init);
        // the permission dialog covers the game before the float window service is bound
        controller.pause();

        // Read while paused: request code 262626 and exactly these two permissions. An empty
        // activation list proves that nothing was posted before the grant.
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(262626, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertTrue(server.received("/v1/activeAccept").isEmpty());

        // Granting and resuming is what lets the activation go out, so activation() only returns
        // after this point.
        Host.grantPermissions(game);
        controller.resume();
        JSONObject appData = activation();
        assertEquals("10001", appData.getString("union_app_id"));
        assertEquals("configured", appData.getString("union_channel"));
        // The callback arrives asynchronously, so the test polls. Comparing with a one-element
        // list also proves there was no second callback.
        Host.waitUntil(() -> !init.log.isEmpty());
        assertEquals(List.of("onSuccess"), init.log);
        assertEquals(List.of(true), onMainThread);
        // the channel in use is written back to the cache
        assertEquals("configured", new LogicAction().getChannelCache(app));
    }

    @Test
    public void laterLaunchBetweenPermissionChecksActivatesOnce() throws Exception {
        // The first init runs to completion through Host.init, and activation() confirms one
        // recorded request.
        Host.init(Robolectric.buildActivity(GameActivity.class).setup().get(),
                new Host.Calls<>("logout"), new Host.Calls<>("init"));
        activation();

        // A second init on a fresh GameActivity, with its own callback so its log starts empty.
        Host.Calls<Object> init = new Host.Calls<>("init");
        UnionSDK.getInstance().init(Robolectric.buildActivity(GameActivity.class).setup().get(), init);
        Host.waitUntil(() -> server.received("/v1/activeAccept").size() >= 2 && !init.log.isEmpty());
        // a second activation would be answered well within this time
        Thread.sleep(300);
        // Idling the main looper runs any posted work before counting. Exactly two activations in
        // total and a single onSuccess mean the second init activated once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, server.received("/v1/activeAccept").size());
        assertEquals(List.of("onSuccess"), init.log);
    }

    @Test
    public void initWithoutLogoutCallbackFailsWithDialog() {
        // the game's Activity going away releases the logout callback set for it
        ActivityController<GameActivity> first = Robolectric.buildActivity(GameActivity.class).setup();
        // The callback is set while the first screen is alive, and that screen is then torn down
        // completely before the second init.
        UnionSDK.getInstance().setLogoutCallBack(new Host.Calls<>("logout"));
        first.pause().stop().destroy();

        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Host.Calls<Object> init = new Host.Calls<>("init");
        UnionSDK.getInstance().init(game, init);
        Host.waitUntil(() -> !init.log.isEmpty());

        // Init reports one onFailure whose message names setLogoutCallBack, and it shows an alert
        // dialog with the exit text.
        assertEquals(List.of("onFailure"), init.log);
        assertTrue(((String) init.values.get(0)).contains("setLogoutCallBack"));
        assertEquals("初始化失败,退出游戏",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void cachedChannelOverridesConfiguredOneAtActivation() throws Exception {
        // The cached channel is saved before init. Although setUp configured "configured",
        // activation posts "cached", and SdkInfo is left holding "cached".
        new LogicAction().saveChannel(app, "cached");
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Host.init(game, new Host.Calls<>("logout"), new Host.Calls<>("init"));

        assertEquals("cached", activation().getString("union_channel"));
        assertEquals("cached", SdkInfo.getInstance().getUnionChannel());
    }
}
