/*
 * Follows the float button and anti-addiction socket after a login. A MockWebServer answers plain
 * calls with an empty success and upgrades the addiction path to a WebSocket that pushes a tip and
 * logs what the client sends. The test checks that the button follows the game's pause and resume,
 * opens the user center and can be shown on another activity. It checks that the heartbeat follows
 * resetLoop's interval, and that the pay-limit dialog leads to the real-name page.
 */
package com.xy.user_center.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.xy.core.UnionSDK;
import com.xy.core.common.constants.Url;
import com.xy.core.server.login.LoginResponse;
import com.xy.core.utils.ServerSetting;
import com.xy.example.GameActivity;
import com.xy.example.Host;
import com.xy.user_center.ui.AddicationActivity;
import com.xy.user_center.ui.UserCenterActivity;
import com.xy.xy_res.R;
import com.xy.xy_ui.pay.AntiAddictionDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {
    /**
     * The exact text the client sends for each heartbeat.
     */
    private static final String HEARTBEAT = "{\"type\":\"heartbeat\"}";

    @Test
    public void floatButtonFollowsGameOpensUserCenterShowsTipAndBeatsAtResetInterval() throws Exception {
        Host.startDevice();
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();
        Host.init(game, new Host.Calls<>("logout"), new Host.Calls<>("init"));
        Host.Calls<LoginResponse> login = new Host.Calls<>("login");
        Host.login(game, "player01", "secret01", login);

        // From onLoginRsp on, an anti-addiction server that pushes a tip and records what it hears.
        List<String> heard = new CopyOnWriteArrayList<>();
        MockWebServer socketServer = new MockWebServer();
        socketServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Any path other than the addiction socket gets an empty success envelope, so
                // other calls made after the login don't fail.
                if (!request.getPath().startsWith("/v1/addiction")) {
                    return new MockResponse().setBody("{\"ret\":1,\"msg\":\"success\",\"content\":[]}");
                }
                return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket socket, Response response) {
                        // The tip pushed on connect; its time of 30 should appear in the tip view.
                        socket.send("{\"time\":30,\"type\":1}");
                    }

                    @Override
                    public void onMessage(WebSocket socket, String text) {
                        heard.add(text);
                    }
                });
            }
        });
        socketServer.start();
        System.setProperty(ServerSetting.PROPERTY, socketServer.url("/").toString());
        // The login response is what shows the button and opens the socket.
        Host.loginRsp(game, (LoginResponse) login.values.get(0));

        View button = game.findViewById(R.id.xy_imgBtn_float_window);
        assertTrue(button.isShown());
        // The tip arrives over the socket, so its view exists only after a wait.
        Host.waitUntil(() -> game.findViewById(R.id.tv_trip) != null);
        assertTrue(((TextView) game.findViewById(R.id.tv_trip)).getText().toString().contains("30"));

        // Pausing the game hides the button and resuming shows it again.
        controller.pause();
        assertFalse(button.isShown());
        controller.resume();
        assertTrue(button.isShown());

        button.performClick();
        UserCenterActivity userCenter = Host.showNext(UserCenterActivity.class).get();
        assertEquals(Url.ACCOUNT_CENTER, shadowOf(webViewOf(userCenter)).getLastLoadedUrl());

        // The login set a 60 s heartbeat; resetLoop(5) makes it beat every 5 s.
        UnionSDK.getInstance().resetLoop(5);
        // Each pass moves the main looper on 5 s and expects one more heartbeat: 1 after the first
        // pass and 2 after the second. expected is copied from beats because the lambda needs a
        // final value.
        for (int beats = 1; beats <= 2; beats++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            int expected = beats;
            Host.waitUntil(() -> heard.stream().filter(HEARTBEAT::equals).count() == expected);
        }

        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // realShowFloat adds the button to any activity, not only the game.
        UnionSDK.getInstance().realShowFloat(other);
        assertTrue(other.findViewById(R.id.xy_imgBtn_float_window).isShown());

        // The pay limit dialog's continue broadcasts the "realname" tab; the service opens real name.
        new AntiAddictionDialog().showDialog(game);
        Dialog payLimit = ShadowDialog.getLatestDialog();
        payLimit.findViewById(R.id.xy_btn_pay_continue).performClick();
        // The dialog closes first; the real-name page then follows through the user center.
        Host.waitUntil(() -> !payLimit.isShowing());
        Host.showNext(AddicationActivity.class);
        socketServer.shutdown();
    }

    private static WebView webViewOf(Activity activity) {
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }
}
