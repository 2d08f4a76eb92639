/*
 * saveChannel always writes the channel to the "cache_channel" preference. It also writes it to
 * the Settings.System key "cache_channel" plus the package name, but only when WRITE_SETTINGS is
 * granted. getChannelCache reads the preference first. When that is empty and the permission is
 * held, it falls back to the settings value; otherwise it returns an empty result.
 */
package com.xy.core.action;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.provider.Settings;
import android.text.TextUtils;

import com.xy.core.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The channel cache's stores and read order. */
@RunWith(RobolectricTestRunner.class)
public class ChannelCacheTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final LogicAction action = new LogicAction();
    /**
     * With a package of "com.example", this key would be "cache_channelcom.example".
     */
    private final String settingsKey = "cache_channel" + app.getPackageName();

    @Test
    public void savedChannelComesBackFromPrefs() {
        action.saveChannel(app, "c1");
        assertEquals("c1", PreferenceUtil.getString(app, "cache_channel"));
        assertNull(Settings.System.getString(app.getContentResolver(), settingsKey)); // no WRITE_SETTINGS
        assertEquals("c1", action.getChannelCache(app));
    }

    @Test
    public void prefsComeFirstThenTheSettingsWhenPermitted() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        action.saveChannel(app, "c2");
        assertEquals("c2", Settings.System.getString(app.getContentResolver(), settingsKey));

        Settings.System.putString(app.getContentResolver(), settingsKey, "s");
        // Both stores hold a value here, and the preference wins.
        assertEquals("c2", action.getChannelCache(app));
        // Emptying the preference lets the settings value "s" through.
        PreferenceUtil.putString(app, "cache_channel", "");
        assertEquals("s", action.getChannelCache(app));

        // Without the permission, settings are not read, so the result is empty even though "s" is
        // still stored.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_SETTINGS);
        assertTrue(TextUtils.isEmpty(action.getChannelCache(app)));
    }
}
