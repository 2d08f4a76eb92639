/*
 * Robolectric tests of UnionSDK.exit. Each test starts a local server through Host.startDevice,
 * builds a GameActivity and initializes the SDK through Host. The tests check that exit shows a
 * confirm dialog whose buttons end or continue the game, and that a null context still leads to
 * continue. They also check that an exit bulletin set on the server opens NoticeActivity instead
 * of the dialog.
 */
package com.xy.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import com.xy.example.GameActivity;
import com.xy.example.Host;
import com.xy.stub.StandInServer;
import com.xy.xy_res.R;
import com.xy.xy_ui.activity.NoticeActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private GameActivity game;

    @Before
    public void setUp() {
        server = Host.startDevice();
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Host.init(game, new Host.Calls<>("logout"), new Host.Calls<>("init"));
    }

    @After
    public void tearDown() {
        // Stops the server so the next test starts its own.
        server.shutdown();
    }

    /** The game asks to exit; returns the exit dialog once it shows. */
    private AlertDialog exitDialog(Host.Calls<Object> exit) {
        // Reset so getLatestAlertDialog can only return the dialog from this exit call.
        ShadowAlertDialog.reset();
        UnionSDK.getInstance().exit(game, exit);
        // The dialog appears asynchronously, so the test polls instead of reading it at once.
        Host.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void exitDialogExitsOrContinues() {
        Host.Calls<Object> exit = new Host.Calls<>("exit");
        AlertDialog dialog = exitDialog(exit);
        assertEquals(app.getString(R.string.xy_confirm_exit), shadowOf(dialog).getMessage().toString());
        assertEquals(app.getString(R.string.xy_btn_exit_game),
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(app.getString(R.string.xy_btn_cancel),
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.waitUntil(() -> !exit.log.isEmpty());
        assertEquals(List.of("onExitGame"), exit.log);
        // Exiting must also broadcast the com.xy.onExit action.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.xy.onExit".equals(i.getAction())));

        Host.Calls<Object> cancel = new Host.Calls<>("cancel");
        exitDialog(cancel).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.waitUntil(() -> !cancel.log.isEmpty());
        assertEquals(List.of("onContinueGame"), cancel.log);

        Host.Calls<Object> noContext = new Host.Calls<>("noContext");
        // A null context must still produce exactly one onContinueGame call.
        UnionSDK.getInstance().exit(null, noContext);
        Host.waitUntil(() -> !noContext.log.isEmpty());
        assertEquals(List.of("onContinueGame"), noContext.log);
    }

    @Test
    public void exitBulletinOpensNoticeScreenInsteadOfDialog() {
        // Configures the server to report an exit bulletin with this URL before exit is called.
        server.setBulletin(3, "https://notice.example/exit");
        Host.Calls<Object> exit = new Host.Calls<>("exit");
        UnionSDK.getInstance().exit(game, exit);
        // Peeking waits without consuming the intent, which getNextStartedActivity then takes.
        Host.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent notice = shadowOf(app).getNextStartedActivity();
        assertEquals(NoticeActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("https://notice.example/exit", notice.getStringExtra(NoticeActivity.EXTRA_URL));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // While the notice screen is open, the exit callback has received nothing.
        assertTrue(exit.log.isEmpty());
    }
}
