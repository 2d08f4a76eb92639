/*
 * Tests both ways a logged-in game can log out. Before each test, Host.loggedInGame runs init,
 * login and the login result, with one shared logout callback. UnionSDK.logout reports success,
 * clears is_login and hides the float button. A logout from UserCenterCallbackInner also reports
 * success with its toast. After that, UnionSDK.logout fails with a not-logged-in message, both in
 * the callback and as a toast.
 */
package com.xy.core;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import com.xy.core.utils.PreferenceUtil;
import com.xy.example.Host;
import com.xy.stub.StandInServer;
import com.xy.user_center.UserCenterCallbackInner;
import com.xy.xy_res.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    private StandInServer server;
    private Activity game;
    /**
     * The game's logout callback collects entries from both logout paths in call order.
     */
    private final Host.Calls<Object> logout = new Host.Calls<>("logout");

    /** Init, login and the login result, as a game does before it can log out. */
    @Before
    public void logIn() {
        server = Host.startDevice();
        game = Host.loggedInGame(logout);
    }

    @After
    public void stopServer() {
        server.shutdown();
    }

    @Test
    public void logoutEndsTheLoginAndHidesFloatWindow() {
        View floatButton = game.findViewById(R.id.xy_imgBtn_float_window);
        // This precondition shows the button was visible, so the later check proves that logout
        // hid it.
        assertTrue(floatButton.isShown());

        UnionSDK.getInstance().logout(game);
        Host.waitUntil(() -> !logout.log.isEmpty());

        assertEquals(List.of("onSuccess"), logout.log);
        assertFalse(PreferenceUtil.getBoolean(game, "is_login"));
        assertFalse(floatButton.isShown());
    }

    @Test
    public void userCenterLogoutEndsTheLoginSoGameLogoutFails() {
        UserCenterCallbackInner.logout(game, "已退出登录");
        Host.waitUntil(() -> !logout.log.isEmpty());
        assertEquals(List.of("onSuccess"), logout.log);
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());

        UnionSDK.getInstance().logout(game);
        // The second entry is a failure because the user-center logout had already ended the
        // login.
        Host.waitUntil(() -> logout.log.size() == 2);
        assertEquals("onFailure", logout.log.get(1));
        assertEquals("没有登录", logout.values.get(1));
        assertEquals("没有登录", ShadowToast.getTextOfLatestToast());
    }
}
