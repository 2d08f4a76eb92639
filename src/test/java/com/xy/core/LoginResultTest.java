/*
 * After init and login through Host, the test feeds the login response back with Host.loginRsp. It
 * then checks that UnionSDK keeps the account, that the float window button is shown, and that an
 * addiction tip carries the time from the queued socket message. A pay call on the logged-in game
 * must start NativePayActivity.
 */
package com.xy.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.xy.core.common.bean.PayInfo;
import com.xy.core.server.login.LoginResponse;
import com.xy.example.GameActivity;
import com.xy.example.Host;
import com.xy.stub.StandInServer;
import com.xy.xy_res.R;
import com.xy.xy_ui.pay.NativePayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginResultTest {

    @Test
    public void loginResultKeepsTheUserShowsFloatWindowAndAddictionTip() {
        StandInServer server = Host.startDevice();
        // The socket message is queued before login; its time of 30 is the number the tip text is
        // expected to contain.
        server.addSocketMessage("{\"time\":30,\"type\":1}");
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Host.init(game, new Host.Calls<>("logout"), new Host.Calls<>("init"));
        Host.Calls<LoginResponse> login = new Host.Calls<>("login");
        Host.login(game, "player01", "secret01", login);

        // The first recorded login value is the LoginResponse that Host.login produced.
        Host.loginRsp(game, (LoginResponse) login.values.get(0));

        assertEquals("player01", UnionSDK.getInstance().getUserInfo().getUnion_user_account());
        assertTrue(game.findViewById(R.id.xy_imgBtn_float_window).isShown());
        // The tip view appears asynchronously, so the test polls until findViewById finds it.
        Host.waitUntil(() -> game.findViewById(R.id.tv_trip) != null);
        assertTrue(((TextView) game.findViewById(R.id.tv_trip)).getText().toString().contains("30"));

        // Only which activity pay starts is asserted here, not how the order values are used.
        PayInfo payInfo = new PayInfo();
        payInfo.setProduct_name("60 Gems");
        payInfo.setTotal_charge(600);
        payInfo.setOut_trade_no("game-order-1");
        UnionSDK.getInstance().pay(game, payInfo, new Host.Calls<>("pay"));
        // Robolectric's getNextStartedActivity removes the intent it returns, so this reads the
        // launch pay just made.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NativePayActivity.class.getName(), started.getComponent().getClassName());
        server.shutdown();
    }
}
