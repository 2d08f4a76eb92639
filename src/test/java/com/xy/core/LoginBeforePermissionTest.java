/*
 * Checks that a login attempted while init still waits on the permission grant is refused. The
 * refusal text comes back both as the callback value and as a toast. After the grant, init
 * completes and a second login opens LoginActivity. Its account and password fields are filled
 * with the transfer account the server was given.
 */
package com.xy.core;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.EditText;

import com.xy.core.server.login.LoginResponse;
import com.xy.example.GameActivity;
import com.xy.example.Host;
import com.xy.stub.StandInServer;
import com.xy.xy_res.R;
import com.xy.xy_ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Its own class: the permission step has not run in this JVM yet. */
@RunWith(RobolectricTestRunner.class)
public class LoginBeforePermissionTest {

    @Test
    public void refusedBeforePermissionsThenTransferAccountIsPrefilled() {
        StandInServer server = Host.startDevice();
        // These transfer-account values are the ones later expected in the login screen's fields.
        server.setTransferAccount("old01", "pw01");
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Host.Calls<Object> init = new Host.Calls<>("init");
        UnionSDK.getInstance().setLogoutCallBack(new Host.Calls<>("logout"));
        UnionSDK.getInstance().init(game, init);
        // The test waits on this request rather than on the init callback, so init is still
        // unfinished when login is called.
        Host.waitUntil(() -> !server.received("/v1/OauthNew/ysdkAppIds").isEmpty());

        // The early login gets its own callback so that its refusal is not mixed with the later
        // login.
        Host.Calls<LoginResponse> early = new Host.Calls<>("early login");
        UnionSDK.getInstance().login(game, early);
        Host.waitUntil(() -> !early.log.isEmpty());
        assertEquals("请先完成权限授权", early.values.get(0));
        assertEquals("请先完成权限授权", ShadowToast.getTextOfLatestToast());

        // Init's callback must arrive before the real login is started.
        Host.grantPermissions(game);
        Host.waitUntil(() -> !init.log.isEmpty());
        UnionSDK.getInstance().login(game, new Host.Calls<>("login"));
        LoginActivity screen = Host.showNext(LoginActivity.class).get();
        assertEquals("old01", ((EditText) screen.findViewById(R.id.xy_etx_account)).getText().toString());
        assertEquals("pw01", ((EditText) screen.findViewById(R.id.xy_etx_pwd)).getText().toString());
        server.shutdown();
    }
}
