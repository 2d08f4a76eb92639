/*
 * Sends one role JSON after another through uploadUserData. The action code picks the record type
 * posted to /v1/receive/record: 2 is create_role, 1 is enter_server and 3 is upload_role. Action 4
 * posts no record and leaves the stored role name unchanged. Entering the server also requests a
 * bulletin for place 2, and opens NoticeActivity with a NoticeWebView that loads the URL the
 * server was given. Each record maps the game's keys to the server's role fields and carries the
 * logged-in user id. A text level such as "Lv13" is recorded as is.
 */
package com.xy.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import com.xy.core.common.bean.SdkInfo;
import com.xy.example.Host;
import com.xy.stub.StandInServer;
import com.xy.xy_ui.activity.NoticeActivity;
import com.xy.xy_ui.view.NoticeWebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A logged-in game's role data. */
@RunWith(RobolectricTestRunner.class)
public class UploadUserDataTest {
    /**
     * The path of the role records.
     */
    private static final String RECORD = "/v1/receive/record";
    /**
     * The URL the server hands out for bulletin place 2, set just below.
     */
    private static final String BULLETIN = "https://bulletin.example/2";

    @Test
    public void roleActionsPostRecordsAndEnterServerOpensTheBulletin() throws Exception {
        StandInServer server = Host.startDevice();
        server.setBulletin(2, BULLETIN);
        Activity game = Host.loggedInGame(new Host.Calls<>("logout"));
        UnionSDK sdk = UnionSDK.getInstance();
        // Clearing the launches made during login lets the peek below see only a launch caused by
        // the role uploads.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        // Each upload waits for its record, so the records arrive in a known order.
        sdk.uploadUserData(game, role(2, "1"));
        Host.waitUntil(() -> server.received(RECORD).size() == 1);
        sdk.uploadUserData(game, role(1, "1"));
        Host.waitUntil(() -> server.received(RECORD).size() == 2);
        // The enter_server upload is followed by an activity launch; the test waits for it before
        // checking the bulletin request.
        Host.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        List<JSONObject> bulletins = server.received("/v1/bulletin");
        // The latest bulletin request asks for place 2, matching setBulletin.
        assertEquals(2, bulletins.get(bulletins.size() - 1).getInt("place"));
        NoticeActivity notice = Host.showNext(NoticeActivity.class).get();
        // The NoticeWebView is the first child of the notice's content view.
        NoticeWebView webView = (NoticeWebView) ((ViewGroup) notice.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(BULLETIN, shadowOf(webView).getLastLoadedUrl());

        // Action 4 with another name keeps the role name "Hero". It also posts nothing, since
        // after the next upload the count reaches only 3.
        sdk.uploadUserData(game, role(4, "1").put("roleName", "Buyer"));
        assertEquals("Hero", SdkInfo.getInstance().getRoleInfo().getRole_name());
        sdk.uploadUserData(game, role(3, "12"));
        Host.waitUntil(() -> server.received(RECORD).size() == 3);

        List<String> types = new ArrayList<>();
        // Each record holds the same role from role(): roleID becomes role_id, serverID becomes
        // role_server_id, and serverName becomes role_server.
        for (JSONObject record : server.received(RECORD)) {
            types.add(record.getString("type"));
            JSONObject role = record.getJSONObject("role");
            assertEquals("Hero", role.getString("role_name"));
            assertEquals("r1", role.getString("role_id"));
            assertEquals("s1", role.getString("role_server_id"));
            assertEquals("Server 1", role.getString("role_server"));
            assertEquals(sdk.getUserInfo().getUnion_user_id(), record.getString("union_user_id"));
        }
        assertEquals(List.of("create_role", "enter_server", "upload_role"), types);
        assertEquals("12", server.received(RECORD).get(2).getJSONObject("role").getString("role_level"));
        // a level the game writes as text is still recorded
        sdk.uploadUserData(game, role(3, "Lv13"));
        Host.waitUntil(() -> server.received(RECORD).size() == 4);
        assertEquals("Lv13", server.received(RECORD).get(3).getJSONObject("role").getString("role_level"));
        server.shutdown();
    }

    /**
     * Builds the game-side role JSON; the level is passed as a string so that both numeric and
     * text levels can be tried.
     */
    private static JSONObject role(int action, String level) throws Exception {
        return new JSONObject().put("action", action).put("roleID", "r1").put("roleName", "Hero")
                .put("roleLevel", level).put("serverID", "s1").put("serverName", "Server 1");
    }
}
