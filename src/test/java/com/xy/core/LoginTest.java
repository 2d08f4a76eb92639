/*
 * Tests the account login screen. Before each test, a server is started and the game is
 * initialised. UnionSDK.login is then called, so each test takes LoginActivity as the next screen.
 * The first test types an account and password, and expects the post to carry both. It also
 * expects success with an authorize code, the is_login preference, the account stored in UserDao,
 * and the screen closing. The second test covers an empty password rejected locally and a refusal
 * from another MockWebServer shown as a toast. The screen stays open after both, and back ends the
 * login with a failure.
 */
package com.xy.core;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.EditText;

import com.xy.core.db.UserDao;
import com.xy.core.server.login.LoginResponse;
import com.xy.core.utils.PreferenceUtil;
import com.xy.core.utils.ServerSetting;
import com.xy.example.GameActivity;
import com.xy.example.Host;
import com.xy.stub.StandInServer;
import com.xy.xy_res.R;
import com.xy.xy_ui.activity.LoginActivity;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The path of the login post recorded by the server.
     */
    private static final String LOGIN_PATH = "/v1/OauthNew/clientAuthorize";
    private StandInServer server;
    private Activity game;
    /**
     * JUnit creates a new instance for each test, so each test starts with an empty login log.
     */
    private final Host.Calls<LoginResponse> login = new Host.Calls<>("login");

    @Before
    public void initGame() {
        server = Host.startDevice();
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Host.init(game, new Host.Calls<>("logout"), new Host.Calls<>("init"));
        // Login starts here, so every test finds LoginActivity waiting.
        UnionSDK.getInstance().login(game, login);
    }

    @After
    public void stopServer() {
        server.shutdown();
    }

    /**
     * Fills both fields and clicks the enter-game button; whatever is typed is submitted,
     * including an empty string.
     */
    private static void enter(LoginActivity screen, String account, String password) {
        ((EditText) screen.findViewById(R.id.xy_etx_account)).setText(account);
        ((EditText) screen.findViewById(R.id.xy_etx_pwd)).setText(password);
        screen.findViewById(R.id.xy_btn_enter_game).performClick();
    }

    @Test
    public void typedAccountLogsTheGameIn() {
        LoginActivity screen = Host.showNext(LoginActivity.class).get();
        enter(screen, "player01", "secret01");
        Host.waitUntil(() -> !login.log.isEmpty());

        assertEquals(List.of("onSuccess"), login.log);
        JSONObject posted = server.received(LOGIN_PATH).get(0);
        assertEquals("player01", posted.optString("union_user_account"));
        assertEquals("secret01", posted.optString("password"));
        // Authorize codes from this server start with "code_".
        assertTrue(((LoginResponse) login.values.get(0)).getAuthorizeCode().startsWith("code_"));
        assertTrue(PreferenceUtil.getBoolean(RuntimeEnvironment.getApplication(), "is_login"));
        UserDao users = UserDao.getInstance(game);
        assertEquals("secret01", users.findPassword("player01"));
        // UserDao maps each account to its password, and under the key "cur" it holds the current
        // account.
        assertEquals("player01", users.findPassword("cur"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyPasswordOrRefusalKeepsTheScreenAndBackCancels() throws Exception {
        LoginActivity screen = Host.showNext(LoginActivity.class).get();
        // An empty password gives the toast without reaching any server, as the empty request list
        // below confirms.
        enter(screen, "player01", "");
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());

        MockWebServer refusing = new MockWebServer();
        refusing.enqueue(new MockResponse().setBody("{\"ret\":0,\"msg\":\"密码错误\"}"));
        refusing.start();
        // ServerSetting.PROPERTY redirects the SDK's requests to this MockWebServer, which answers
        // ret 0 with a msg.
        System.setProperty(ServerSetting.PROPERTY, refusing.url("/").toString());
        enter(screen, "player01", "wrong");
        Host.waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one request reached the refusing server, and its msg became the toast.
        assertEquals(1, refusing.getRequestCount());
        refusing.shutdown();
        // The original server received no login post from either attempt, and the screen is still
        // open.
        assertTrue(server.received(LOGIN_PATH).isEmpty());
        assertFalse(screen.isFinishing());

        // Back on the login screen ends this login with a single onFailure.
        screen.onBackPressed();
        Host.waitUntil(() -> !login.log.isEmpty());
        assertEquals(List.of("onFailure"), login.log);
    }
}
