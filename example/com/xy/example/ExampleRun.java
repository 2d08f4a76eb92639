/*
 * Runs one whole session of the SDK inside a Robolectric test and prints what comes back at each
 * step. The steps are init, login, role upload, a cashier payment that returns unpaid, logout and
 * exit. Each step starts an SDK call, then uses Host.waitUntil to spin the main looper until a
 * Calls recorder, the server or the shadow application shows the outcome. The steps share one game
 * Activity and the UnionSDK singleton, so their order matters: login needs init, and role upload
 * and payment need the login result handed back.
 */
package com.xy.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.xy.core.UnionSDK;
import com.xy.core.common.bean.PayInfo;
import com.xy.core.server.login.LoginResponse;
import com.xy.stub.StandInServer;
import com.xy.xy_res.R;
import com.xy.xy_ui.pay.NativePayActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Plays a game against the SDK: init, login, role upload, a WeChat payment that comes back unpaid,
 * logout and exit, printing each callback. Run with {@code mvn -q test -Dtest=ExampleRun}.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void play() throws Exception {
        // Runs before the game Activity is built, so the server URL property, the manifest
        // meta-data and the float window binder are already in place when GameActivity's lifecycle
        // reaches the SDK.
        StandInServer server = Host.startDevice();
        // setup() drives create, start and resume, and GameActivity forwards each one to UnionSDK.
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        UnionSDK sdk = UnionSDK.getInstance();

        // Set as the SDK's logout callback inside Host.init; the logout step later waits on its
        // log.
        Host.Calls<Object> logout = new Host.Calls<>("logout");
        Host.init(game, logout, new Host.Calls<>("init"));

        Host.Calls<LoginResponse> login = new Host.Calls<>("login");
        Host.login(game, "player01", "secret01", login);
        // The first recorded value is a LoginResponse only when the first callback was onSuccess;
        // onFailure would have recorded the message String there.
        LoginResponse response = (LoginResponse) login.values.get(0);
        System.out.println("login authorize code " + response.getAuthorizeCode());
        // Hands the result back with the authorize code standing in as the access token.
        Host.loginRsp(game, response);
        System.out.println("onLoginRsp account " + sdk.getUserInfo().getUnion_user_account());

        sdk.uploadUserData(game, new JSONObject()
                .put("action", 1).put("roleID", "r1").put("roleName", "Hero")
                .put("roleLevel", "1").put("serverID", "s1").put("serverName", "Server 1"));
        // The upload is asynchronous, so the step waits until the server has received a request on
        // the record path.
        Host.waitUntil(() -> !server.received("/v1/receive/record").isEmpty());
        System.out.println("uploadUserData " + server.received("/v1/receive/record").get(0).optString("type"));

        PayInfo payInfo = new PayInfo();
        payInfo.setProduct_name("60 Gems");
        payInfo.setTotal_charge(600);
        payInfo.setOut_trade_no("game-order-1");
        Host.Calls<Object> pay = new Host.Calls<>("pay");
        sdk.pay(game, payInfo, pay);
        // showNext fails unless the next started Activity is NativePayActivity, then builds it
        // from that same Intent.
        ActivityController<NativePayActivity> cashier = Host.showNext(NativePayActivity.class);
        cashier.get().findViewById(R.id.xy_rl_wechat).performClick();
        // peekNextStartedActivity leaves the Intent queued, so the following
        // getNextStartedActivity still returns it.
        Host.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent payPage = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("pay page " + payPage.getData());
        // Pausing, delivering RESULT_CANCELED and resuming replays how a device returns a result
        // to a cashier sitting behind the pay page.
        cashier.pause();
        shadowOf(cashier.get()).receiveResult(payPage, Activity.RESULT_CANCELED, null);
        cashier.resume();
        Host.waitUntil(() -> !pay.log.isEmpty());

        sdk.logout(game);
        Host.waitUntil(() -> !logout.log.isEmpty());

        Host.Calls<Object> exit = new Host.Calls<>("exit");
        sdk.exit(game, exit);
        Host.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.waitUntil(() -> !exit.log.isEmpty());
        // Shut down last, after the exit callback, because the earlier steps still send requests
        // to it.
        server.shutdown();
    }
}
