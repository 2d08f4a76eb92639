/*
 * Robolectric tests that drive PayActivity through the JavaScript bridge object it registers on
 * its web view, while a StandInServer from Host.startDevice answers the SDK's requests. Before
 * each test, openCashier builds and initializes a game activity, gives PayManager a user and a
 * 600-charge order, and points UnionSDK's static pay callback at the pay recorder. It then
 * launches PayActivity with the same user and order as extras. Finally it takes the web view and
 * the bridge object registered on it. The tests check the order the server receives, the JSON the
 * page reads, the quit dialog and back key, and the event log database. The server is shut down
 * after each test.
 */
package com.xy.xy_ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.xy.core.UnionSDK;
import com.xy.core.common.bean.PayInfo;
import com.xy.core.common.bean.UnionUserInfo;
import com.xy.core.server.pay.PayManager;
import com.xy.example.GameActivity;
import com.xy.example.Host;
import com.xy.stub.StandInServer;
import com.xy.xy_res.R;
import com.xy.xy_ui.js.PayJsInterface;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The web cashier: the page calls the bridge as {@code window.UnionSDK.*}. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PayActivityTest.PostedWebView.class)
public class PayActivityTest {
    /** Robolectric's web view ignores postUrl; this one keeps the posted address. */
    @Implements(WebView.class)
    public static class PostedWebView extends ShadowWebView {
        /**
         * The address of the last postUrl call, null until the screen posts one; the first test
         * reads it to see which page was loaded.
         */
        String posted;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            posted = url;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Records the pay callback; its log lists callback names in arrival order and is what the
     * first test compares.
     */
    private final Host.Calls<Object> pay = new Host.Calls<>("pay");
    private StandInServer server;
    private PayActivity screen;
    private WebView web;
    private PayJsInterface page;

    @Before
    public void openCashier() {
        server = Host.startDevice();
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The logout and init recorders are passed only to satisfy Host.init; no test here reads
        // them.
        Host.init(game, new Host.Calls<>("logout"), new Host.Calls<>("init"));

        UnionUserInfo user = new UnionUserInfo();
        user.setUnion_user_id("u100");
        user.setUnion_user_account("player01");
        user.setAccess_token("token100");
        PayInfo payInfo = new PayInfo();
        payInfo.setProduct_name("60 Gems");
        payInfo.setTotal_charge(600);
        payInfo.setOut_trade_no("game-order-1");
        // PayManager gets the same user and order that go into the intent, so the order request
        // carries u100 and a charge of 600 whichever source the screen reads.
        PayManager.getInstance().init(user, payInfo);
        UnionSDK.sPayInnerCallback = new PayManager.PayInnerCallback(pay);
        Intent intent = new Intent(app, PayActivity.class)
                .putExtra(PayActivity.PAY_INFO, payInfo).putExtra(PayActivity.PAY_USER_INFO, user);
        screen = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        // Relies on the web view being the first child of the content view; the cast fails if the
        // layout puts something else there.
        web = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // The Java object the activity exposed to page script; the tests call its methods
        // directly, as the page would.
        page = (PayJsInterface) shadowOf(web).getJavascriptInterface(PayJsInterface.INTERFACE_NAME);
    }

    @After
    public void stop() {
        server.shutdown();
    }

    @Test
    public void invokePayTypeOrdersThroughPayManagerAndReportsTheOutcome() throws Exception {
        // The cashier page is opened with a POST, which PostedWebView records, to an address
        // ending in /v1/android/paymentUI.
        assertTrue(((PostedWebView) Shadow.extract(web)).posted.endsWith("/v1/android/paymentUI"));
        page.invokePayType(33, "ext");
        // Ordering and starting the pay page do not finish inside invokePayType, so the test polls
        // until some activity has been started.
        Host.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The server has recorded the order body by now, because the pay page is started only
        // after the order reply, which carries its URL.
        JSONObject order = server.received("/v1/PayNew/order").get(0);
        assertEquals(33, order.getInt("pay_type"));
        assertEquals("ext", order.getString("union_extend"));
        assertEquals(600, order.getInt("total_charge"));
        assertEquals("u100", order.getString("union_user_id"));

        Intent payPage = shadowOf(app).getNextStartedActivity();
        assertEquals(server.url() + "/pay/page?order_sn=" + server.lastOrderSn(), payPage.getDataString());
        // Returning RESULT_CANCELED with no data from the pay page must reach the pay callback as
        // a failure.
        shadowOf(screen).receiveResult(payPage, Activity.RESULT_CANCELED, null);
        Host.waitUntil(() -> !pay.log.isEmpty());
        // Comparing the whole log proves onFailure arrived exactly once and nothing else did.
        assertEquals(List.of("onFailure"), pay.log);
    }

    @Test
    public void bridgeGivesPaymentUserAndDeviceInfoAsJson() throws Exception {
        JSONObject payment = new JSONObject(page.getPaymentInfo());
        assertEquals("60 Gems", payment.getString("product_name"));
        assertEquals(600, payment.getInt("total_charge"));
        assertEquals("u100", new JSONObject(page.getUserInfo()).getString("union_user_id"));
        assertEquals(app.getPackageName(), new JSONObject(page.getDeviceInfo()).getString("package_name"));
    }

    @Test
    public void quitDialogFromPageOrBackContinuesOrClosesTheScreen() {
        page.showPayQuitDialog();
        // getLatestDialog gives the most recently created dialog, here the one the bridge call
        // just opened.
        Dialog quit = ShadowDialog.getLatestDialog();
        assertTrue(quit.isShowing());
        // Continue only closes the dialog; the screen stays open.
        quit.findViewById(R.id.xy_btn_pay_continue).performClick();
        assertFalse(quit.isShowing());
        assertFalse(screen.isFinishing());

        // With web history, back steps the page back once and opens no dialog, so the latest
        // dialog is still the first one.
        shadowOf(web).setCanGoBack(true);
        screen.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(quit, ShadowDialog.getLatestDialog());

        // With no history left, back opens a new quit dialog, and its cancel button finishes the
        // screen.
        shadowOf(web).setCanGoBack(false);
        screen.onBackPressed();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(quit, again);
        assertTrue(again.isShowing());
        again.findViewById(R.id.xy_btn_pay_cancel).performClick();
        assertFalse(again.isShowing());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void uploadDataStoresTheLogAndBackToGameCloses() {
        // The row is checked right after this call with no wait, so the insert must be done before
        // uploadData returns.
        page.uploadData("{\"event\":\"pay_open\"}");
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("xy_event.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try (Cursor logs = db.query("event", new String[] {"log"}, null, null, null, null, null)) {
            assertTrue(logs.moveToFirst());
            assertEquals("{\"event\":\"pay_open\"}", logs.getString(0));
            // Exactly one row, so nothing else was logged to this table during setup.
            assertEquals(1, logs.getCount());
        }
        db.close();

        // backToGame finishes the screen.
        page.backToGame();
        assertTrue(screen.isFinishing());
    }
}
