package com.xy.xy_ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.xy.core.UnionSDK;
import com.xy.core.action.LogicAction;
import com.xy.core.httpServer.NoticeHttpHelper;
import com.xy.core.server.login.LoginResponse;
import com.xy.core.server.push.PushManager;
import com.xy.core.utils.ServerSetting;
import com.xy.example.GameActivity;
import com.xy.example.Host;
import com.xy.stub.StandInServer;
import com.xy.xy_ui.js.NoticeJsInterface;
import com.xy.xy_ui.view.NoticeWebView;

import java.util.HashMap;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    private static final String URL = "https://notice.example/1";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pendingNoticeShowsBeforeLoginScreen() throws Exception {
        StandInServer server = Host.startDevice();
        // Queues a notice with id 1 and the test URL to be sent to the client during init.
        server.addEventNotice(new JSONObject().put("id", 1).put("url", URL));
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Host.init(game, new Host.Calls<>("logout"), new Host.Calls<>("init"));
        // Login checks the notice only once PushManager holds it, so this waits for init's fetch
        // to finish.
        Host.waitUntil(() -> new PushManager().getNoticeInfo() != null);

        // With a notice pending, login starts the notice screen for a result instead of the login
        // screen.
        UnionSDK.getInstance().login(game, new Host.Calls<LoginResponse>("login"));
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(LogicAction.NOTICE_REQUEST_CODE, started.requestCode);
        Intent noticeIntent = started.intent;
        NoticeActivity screen = Host.showNext(NoticeActivity.class).get();
        NoticeWebView webView = (NoticeWebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());

        // The page's JavaScript bridge, fetched by its name and called directly as a page would.
        NoticeJsInterface bridge = (NoticeJsInterface) shadowOf(webView).getJavascriptInterface(NoticeJsInterface.INTERFACE_NAME);
        bridge.jumpToBrowser("https://event.example/");
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://event.example/", browser.getDataString());
        bridge.dismiss();
        assertTrue(screen.isFinishing());

        // Returning the notice's result to the game is what moves the flow on to the login screen.
        shadowOf(game).receiveResult(noticeIntent, Activity.RESULT_CANCELED, null);
        Host.showNext(LoginActivity.class);
        // shown once: the next login goes straight to the login screen
        UnionSDK.getInstance().login(game, new Host.Calls<LoginResponse>("login"));
        Host.showNext(LoginActivity.class);
        server.shutdown();
    }

    @Test
    public void exitPushInfoIsTheContentArray() throws Exception {
        MockWebServer web = new MockWebServer();
        // Two answers in order: an array content, then an object content under the same envelope.
        web.enqueue(new MockResponse().setBody("{\"ret\":1,\"msg\":\"ok\",\"content\":[{\"id\":7}]}"));
        web.enqueue(new MockResponse().setBody("{\"ret\":1,\"msg\":\"ok\",\"content\":{\"id\":7}}"));
        web.start();
        System.setProperty(ServerSetting.PROPERTY, web.url("/").toString());

        Host.Calls<JSONArray> array = new Host.Calls<>("array");
        NoticeHttpHelper.getInstance().getExitPushInfo(new HashMap<>(), array);
        Host.waitUntil(() -> !array.log.isEmpty());
        // Every request goes to the exit-push path.
        assertEquals("/v1/PackCenterSDK/getExitPush", web.takeRequest().getPath());
        assertEquals(List.of("onSuccess"), array.log);
        assertEquals(7, ((JSONArray) array.values.get(0)).getJSONObject(0).getInt("id"));

        Host.Calls<JSONArray> object = new Host.Calls<>("object");
        NoticeHttpHelper.getInstance().getExitPushInfo(new HashMap<>(), object);
        Host.waitUntil(() -> !object.log.isEmpty());
        // A content that is an object instead of an array fails, with a parse-error text as the
        // value.
        assertEquals(List.of("onFailure"), object.log);
        assertEquals(List.of("数据解释错误"), object.values);
        web.shutdown();
    }
}
