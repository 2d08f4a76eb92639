package com.xy.xy_ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.xy.core.UnionSDK;
import com.xy.core.common.bean.PayInfo;
import com.xy.example.GameActivity;
import com.xy.example.Host;
import com.xy.stub.StandInServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayWithoutLoginTest {

    @Test
    public void payBeforeLoginFailsWithoutOpeningTheCashier() {
        StandInServer server = Host.startDevice();
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Host.init(game, new Host.Calls<>("logout"), new Host.Calls<>("init"));

        PayInfo payInfo = new PayInfo();
        payInfo.setProduct_name("60 Gems");
        payInfo.setTotal_charge(600);
        payInfo.setOut_trade_no("game-order-1");
        Host.Calls<Object> pay = new Host.Calls<>("pay");
        UnionSDK.getInstance().pay(game, payInfo, pay);
        Host.waitUntil(() -> !pay.log.isEmpty());

        assertEquals(List.of("onFailure"), pay.log);
        // The first recorded value is the message that came with onFailure.
        assertEquals("userInfo can not be null", pay.values.get(0));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        server.shutdown();
    }
}
