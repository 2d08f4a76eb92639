package com.xy.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import android.widget.EditText;

import com.xy.core.UnionSDK;
import com.xy.core.common.bean.SdkInfo;
import com.xy.core.common.bean.UnionUserInfo;
import com.xy.core.interfaces.ExitCallBack;
import com.xy.core.interfaces.UnionCallBack;
import com.xy.core.server.login.LoginResponse;
import com.xy.core.utils.ServerSetting;
import com.xy.stub.StandInServer;
import com.xy.user_center.widget.FloatWindowService;
import com.xy.xy_res.R;
import com.xy.xy_ui.activity.LoginActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host's part under Robolectric: the stand-in server, the game's manifest meta-data, the bound
 * float window service, the permission answer and the screens a device would show.
 */
public final class Host {
    private Host() {
    }

    /** Starts the stand-in server and points the SDK's server setting at it. */
    public static StandInServer startServer() {
        StandInServer server = new StandInServer().start();
        System.setProperty(ServerSetting.PROPERTY, server.url());
        return server;
    }

    /** The stand-in server, the game's meta-data and the float window service, as a device with the game has them. */
    public static StandInServer startDevice() {
        StandInServer server = startServer();
        supplyMetaData("10001", "example-app-key");
        registerFloatWindowService();
        return server;
    }

    /** The meta-data a game puts into its manifest. */
    public static void supplyMetaData(String appId, String appKey) {
        Bundle metaData = new Bundle();
        metaData.putString("DL_APPID", appId);
        metaData.putString("DL_APPKEY", appKey);
        metaData.putBoolean("XY_DEBUG", true);
        RuntimeEnvironment.getApplication().getApplicationInfo().metaData = metaData;
    }

    /** Robolectric runs no bound service by itself: hand it the float window service's binder. */
    public static void registerFloatWindowService() {
        Application app = RuntimeEnvironment.getApplication();
        FloatWindowService service = Robolectric.buildService(FloatWindowService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FloatWindowService.class),
                service.onBind(new Intent()));
    }

    /** Runs the main looper until the condition holds; the SDK's network answers arrive there. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Grants what the SDK asked for and hands the answer to the game's Activity. */
    public static void grantPermissions(Activity game) {
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The game sets its logout callback and inits the SDK; the player grants the permissions. */
    public static void init(Activity game, Calls<Object> logout, Calls<Object> init) {
        UnionSDK.getInstance().setLogoutCallBack(logout);
        UnionSDK.getInstance().init(game, init);
        grantPermissions(game);
        waitUntil(() -> !init.log.isEmpty());
    }

    /** The game asks for login; the player types an account and password on the login screen. */
    public static void login(Activity game, String account, String password, Calls<LoginResponse> login) {
        UnionSDK.getInstance().login(game, login);
        LoginActivity screen = showNext(LoginActivity.class).get();
        ((EditText) screen.findViewById(R.id.xy_etx_account)).setText(account);
        ((EditText) screen.findViewById(R.id.xy_etx_pwd)).setText(password);
        screen.findViewById(R.id.xy_btn_enter_game).performClick();
        waitUntil(() -> !login.log.isEmpty());
    }

    /** The game's server turns the authorize code into a token (here the code stands for it). */
    public static void loginRsp(Activity game, LoginResponse response) {
        UnionUserInfo userInfo = new UnionUserInfo();
        userInfo.setUnion_app_id(SdkInfo.getInstance().getAppId());
        userInfo.setUnion_user_id(UnionSDK.getInstance().mUnionUserId);
        userInfo.setAccess_token(response.getAuthorizeCode());
        UnionSDK.getInstance().onLoginRsp(game, userInfo);
    }

    /** A game that has inited, logged in as player01 and handed its login result back. */
    public static Activity loggedInGame(Calls<Object> logout) {
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        init(game, logout, new Calls<>("init"));
        Calls<LoginResponse> login = new Calls<>("login");
        login(game, "player01", "secret01", login);
        loginRsp(game, (LoginResponse) login.values.get(0));
        return game;
    }

    /** Shows the SDK screen that was started last, as the device would. */
    public static <T extends Activity> ActivityController<T> showNext(Class<T> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " but started " + intent);
        }
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Records every callback it gets, and prints it. */
    public static class Calls<T> implements UnionCallBack<T>, ExitCallBack {
        public final List<String> log = new ArrayList<>();
        public final List<Object> values = new ArrayList<>();
        private final String name;

        public Calls(String name) {
            this.name = name;
        }

        private void record(String event, Object value) {
            log.add(event);
            values.add(value);
            System.out.println(name + " " + event + (value == null ? "" : " " + value));
        }

        @Override
        public void onSuccess(T o) {
            record("onSuccess", o);
        }

        @Override
        public void onFailure(String msg) {
            record("onFailure", msg);
        }

        @Override
        public void onExitGame() {
            record("onExitGame", null);
        }

        @Override
        public void onContinueGame() {
            record("onContinueGame", null);
        }
    }
}
