/*
 * Tests how GameActivity lifecycle events fan out, and how PermissionUtils routes a permission
 * answer. Setup, pause and stop give three event codes to an ObserverManager observer and three
 * "com.xy." broadcasts. After an init on a second screen, the first screen is brought back to ask
 * for the camera permission. An answer with a different request code is ignored. An answer with
 * PermissionUtils.REQUEST_CODE reaches the callback once and shows a dialog whose positive button
 * opens the app's details settings.
 */
package com.xy.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.xy.core.server.observer.EventMessage;
import com.xy.core.server.observer.ObserverManager;
import com.xy.core.utils.PermissionUtils;
import com.xy.example.GameActivity;
import com.xy.example.Host;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    @Test
    public void gameLifecycleReachesObserversBroadcastsAndTheWaitingPermissionRequest() {
        Application app = RuntimeEnvironment.getApplication();
        List<Integer> codes = new ArrayList<>();
        // The observer casts each message to EventMessage and keeps its code. It stays registered
        // on the singleton for the rest of this test.
        ObserverManager.getInstance().addObserver((o, message) -> codes.add(((EventMessage) message).getCode()));
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        controller.pause().stop();
        // Setup followed by pause and stop produces exactly these three codes, in this order.
        assertEquals(List.of(501, 503, 502), codes);
        List<String> actions = new ArrayList<>();
        // The shadow application keeps every broadcast sent, so the actions are compared in send
        // order.
        shadowOf(app).getBroadcastIntents().forEach(intent -> actions.add(intent.getAction()));
        assertEquals(List.of("com.xy.onResume", "com.xy.onPause", "com.xy.onStop"), actions);

        // A server is started so that Host.init below can complete; the returned server is not
        // kept.
        Host.startDevice();
        Host.init(Robolectric.buildActivity(GameActivity.class).setup().get(),
                new Host.Calls<>("logout"), new Host.Calls<>("init"));
        // Host answered init's request by calling onRequestPermissionsResult directly, so Android
        // still counts it as in progress on that screen; the first screen, back in front, asks.
        GameActivity game = controller.restart().resume().get();
        // Collects the results array each time the permission callback fires.
        List<int[]> answers = new ArrayList<>();
        String[] camera = {Manifest.permission.CAMERA};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        PermissionUtils.requestPermissions(game, camera, (requestCode, permissions, results) -> answers.add(results));
        // Request code 1 is not PermissionUtils's own, so the callback stays silent and no dialog
        // appears.
        game.onRequestPermissionsResult(1, camera, denied);
        assertTrue(answers.isEmpty());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The matching request code delivers the denied result to the callback exactly once.
        game.onRequestPermissionsResult(PermissionUtils.REQUEST_CODE, camera, denied);
        assertEquals(1, answers.size());
        // Denied for good (no rationale): the dialog leads to the app's settings page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posted to the main looper before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent's data is "package:" followed by this app's package name, for
        // example "package:com.example".
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }
}
