/*
 * Checks AntiAddictionDialog's buttons. Cancel only closes the dialog. Continue closes it and
 * sends exactly one broadcast to the game's user-center action, asking for the "realname" tab.
 */
package com.xy.xy_ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;

import com.xy.core.common.constants.UnionCode;
import com.xy.example.GameActivity;
import com.xy.xy_res.R;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionDialogTest {

    @Test
    public void cancelClosesAndContinueAsksUserCenterForRealName() {
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The action is derived from the game context, so broadcasts are matched against this
        // value.
        String target = UnionCode.IntentParam.getUserCenterTarget(game);

        new AntiAddictionDialog().showDialog(game);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Button cont = dialog.findViewById(R.id.xy_btn_pay_continue);
        assertEquals(game.getString(R.string.xy_dialog_pay_realname_btn_continue), cont.getText().toString());
        // Cancel closes the dialog and sends nothing to the user center.
        dialog.findViewById(R.id.xy_btn_pay_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(sentTo(target).isEmpty());

        new AntiAddictionDialog().showDialog(game);
        dialog = ShadowDialog.getLatestDialog();
        // A fresh dialog is needed because the first one is already closed.
        dialog.findViewById(R.id.xy_btn_pay_continue).performClick();
        assertFalse(dialog.isShowing());
        List<Intent> sent = sentTo(target);
        assertEquals(1, sent.size());
        assertEquals("realname", sent.get(0).getStringExtra("target_tab"));
    }

    /**
     * Robolectric keeps every broadcast sent by the application, so this keeps only those for the
     * given action.
     */
    private static List<Intent> sentTo(String action) {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> action.equals(i.getAction())).collect(Collectors.toList());
    }
}
