package com.xy.core.httpServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.xy.core.utils.PreferenceUtil;
import com.xy.example.GameActivity;
import com.xy.example.Host;
import com.xy.stub.StandInServer;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchService;
import java.security.MessageDigest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginUpdateManagerTest {
    /**
     * Preference key whose value holds the current and new plugin versions joined by "&".
     */
    private static final String VERSIONS = "xy_sdk_plugin_version_old_and_new";
    private static final byte[] PLUGIN = "plugin apk bytes".getBytes(StandardCharsets.UTF_8);

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Where the downloaded plugin is written under the app's cache directory.
     */
    private final File plugin = new File(app.getCacheDir(), "xy/xy_update_plugin.apk");
    private StandInServer server;

    @Before
    public void setUp() {
        server = Host.startDevice();
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    /** The game inits the SDK, which asks for the plugin plan. */
    private void initGame() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Host.init(game, new Host.Calls<>("logout"), new Host.Calls<>("init"));
    }

    @Test
    public void initDownloadsPluginWhoseMd5MatchesAndSavesVersions() throws Exception {
        // %032x pads with leading zeros, so a digest such as 0x0a… still yields all 32 hex
        // characters; signum 1 keeps the BigInteger positive.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(PLUGIN)));
        // Offers PLUGIN with the given MD5 as version 9.121.
        server.setPluginPlan(PLUGIN, md5, "9.121");
        initGame();

        // The download runs in the background; the versions entry appears only after a successful
        // check.
        Host.waitUntil(() -> !PreferenceUtil.getString(app, VERSIONS).isEmpty());
        // The SDK's own version 9.120 comes first, then the new plugin version.
        assertEquals("9.120&9.121", PreferenceUtil.getString(app, VERSIONS));
        assertArrayEquals(PLUGIN, Files.readAllBytes(plugin.toPath()));
    }

    @Test
    public void downloadedPluginWithOtherMd5IsDeleted() throws Exception {
        // An MD5 that doesn't match PLUGIN's digest, so the check must fail.
        server.setPluginPlan(PLUGIN, "0123456789abcdef0123456789abcdef", "9.121");
        // The directory must exist before a watch can be registered on it.
        plugin.getParentFile().mkdirs();
        WatchService watch = FileSystems.getDefault().newWatchService();
        plugin.getParentFile().toPath().register(watch, StandardWatchEventKinds.ENTRY_DELETE);

        initGame();

        // Waits for the delete event instead of polling the file, because the file exists only
        // briefly between download and check.
        Host.waitUntil(() -> watch.poll() != null);
        assertFalse(plugin.exists());
        assertEquals("", PreferenceUtil.getString(app, VERSIONS));
    }
}
