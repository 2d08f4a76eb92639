/*
 * Tests the request helpers built on SdkInfo and DeviceInfo. setUp supplies meta-data with app id
 * "7" and key "K" through Host, then initialises both singletons. SdkInfo turns meta-data values
 * into text and keeps what it read, so only a new instance sees changed meta-data. ServiceInfo
 * signs sorted parameters plus the key with MD5, adds extra data and public parameters, and fills
 * role defaults when no role is set. uploadRoleInfo posts the game, role, device, channel and
 * others blocks, with the user id, token and type.
 */
package com.xy.core.common.bean;

import static org.junit.Assert.*;

import android.app.Application;
import android.os.Bundle;

import com.xy.core.common.analysis.OurAnalysisManager;
import com.xy.core.utils.ServerSetting;
import com.xy.example.Host;
import com.xy.stub.StandInServer;

import java.util.HashMap;
import java.util.Map;

import okio.ByteString;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SdkInfo's meta-data, ServiceInfo's params, sign and blocks, and the role upload. */
@RunWith(RobolectricTestRunner.class)
public class ServiceInfoTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // "K" is the key that signing appends, as signIsMd5OfSortedParamsAndAppKey shows.
        Host.supplyMetaData("7", "K");
        SdkInfo.getInstance().init(app);
        DeviceInfo.getInstance().init(app);
    }

    @Test
    public void sdkInfoReadsMetaDataAsTextAndCachesIt() {
        Bundle metaData = new Bundle();
        // Stored as an int, but read back as the text "123".
        metaData.putInt("DL_APPID", 123);
        // This replaces the whole bundle, so no app key is present and getUnionAppKey returns the
        // text "null".
        app.getApplicationInfo().metaData = metaData;
        SdkInfo info = new SdkInfo();
        info.getPackageName(app);
        assertEquals("123", info.getAppId());
        assertEquals("null", info.getUnionAppKey());
        assertFalse(info.isDebugEnable());

        // The earlier instance keeps what it read in getPackageName.
        Host.supplyMetaData("8", "K2"); // XY_DEBUG true: the cached values stay
        assertEquals("123", info.getAppId());
        assertEquals("null", info.getUnionAppKey());
        assertFalse(info.isDebugEnable());
        // Only a new instance reads the changed meta-data.
        SdkInfo fresh = new SdkInfo();
        fresh.getPackageName(app);
        assertTrue(fresh.isDebugEnable());
    }

    @Test
    public void signIsMd5OfSortedParamsAndAppKey() {
        Map<String, Object> params = new HashMap<>(Map.of("b", 2, "a", 1));
        // For b=2 and a=1, sorting gives "a=1&b=2", and "K" is appended with no separator to give
        // "a=1&b=2K". The expected sign is the hex MD5 of that text.
        assertEquals(ByteString.encodeUtf8("a=1&b=2K").md5().hex(), ServiceInfo.getSign(params));

        // Signs the map in place, adding the same sign together with an extra_data map whose
        // os_type is android.
        ServiceInfo.putSignAndExtraData(params);
        assertEquals(ByteString.encodeUtf8("a=1&b=2K").md5().hex(), params.get("sign"));
        assertEquals("android", ((Map<?, ?>) params.get("extra_data")).get("os_type"));

        Map<String, Object> pub = ServiceInfo.getServerPublicParams();
        assertEquals("7", pub.get("union_app_id"));
        assertEquals(SdkInfo.getInstance().getUnionChannel(), pub.get("union_channel"));
        // The time is whole seconds as a string, so it must lie within 5 seconds of the clock.
        long time = Long.parseLong((String) pub.get("time"));
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - time) < 5);
    }

    @Test
    public void roleDefaultsWithoutARole() {
        // With no role, names default to empty, id, server and level to "0", and gender to "male".
        SdkInfo.getInstance().setRoleInfo(null);
        Map<String, Object> role = ServiceInfo.getRole();
        assertEquals("", role.get("role_name"));
        assertEquals("0", role.get("role_id"));
        assertEquals("0", role.get("role_server"));
        assertEquals("0", role.get("role_level"));
        assertEquals("male", role.get("role_gender"));

        DlGameInfo game = new DlGameInfo();
        game.setRole_id("r1");
        game.setRole_name("hero");
        game.setRole_level("9");
        game.setServer_id("s1");
        game.setServer_name("S");
        SdkInfo.getInstance().setRoleInfo(game);
        role = ServiceInfo.getRole();
        assertEquals("hero", role.get("role_name"));
        assertEquals("r1", role.get("role_id"));
        assertEquals("S", role.get("role_server"));
        assertEquals("s1", role.get("role_server_id"));
        assertEquals("9", role.get("role_level"));
        // A set role adds its server id and an online time that is a non-negative Long.
        assertTrue((Long) role.get("role_online_time") >= 0);
    }

    @Test
    public void uploadRoleInfoPostsTheDataBlocks() throws Exception {
        // The finally block clears the JVM-wide ServerSetting property and stops the server, even
        // when an assertion fails.
        StandInServer server = Host.startServer();
        try {
            OurAnalysisManager.uploadRoleInfo("u1", "t1", "enter_server");
            Host.waitUntil(() -> !server.received("/v1/receive/record").isEmpty());
            JSONObject body = server.received("/v1/receive/record").get(0);
            assertEquals("7", body.getJSONObject("game").getString("game_id"));
            assertTrue(body.getJSONObject("role").has("role_online_time"));
            assertEquals("android", body.getJSONObject("device").getString("device_os"));
            assertTrue(body.getJSONObject("channel").has("ad_id"));
            assertTrue(body.getJSONObject("others").has("client_ts"));
            assertEquals("u1", body.getString("union_user_id"));
            assertEquals("t1", body.getString("access_token"));
            assertEquals("enter_server", body.getString("type"));
        } finally {
            System.clearProperty(ServerSetting.PROPERTY);
            server.shutdown();
        }
    }
}
