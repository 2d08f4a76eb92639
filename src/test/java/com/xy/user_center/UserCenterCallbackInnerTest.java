/*
 * Calls each static bridge in UserCenterCallbackInner with a logged-in game and checks its effect.
 * The bridges return user and debug JSON, open the real-name page and close it by status, open a
 * browser, and go back to login. Going back to login logs out and hides the float button.
 */
package com.xy.user_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.xy.core.UnionSDK;
import com.xy.core.common.bean.UnionUserInfo;
import com.xy.core.common.constants.Url;
import com.xy.core.utils.PreferenceUtil;
import com.xy.example.Host;
import com.xy.user_center.ui.AddicationActivity;
import com.xy.xy_res.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserCenterCallbackInnerTest {

    @Test
    public void userCenterCallbacksActForTheLoggedInUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's package info is edited so the debug info's application_version can be
        // checked against 7.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 7;
        Host.startDevice();
        Host.Calls<Object> logout = new Host.Calls<>("logout");
        Activity game = Host.loggedInGame(logout);
        UnionUserInfo userInfo = UnionSDK.getInstance().getUserInfo();

        // Both info calls return JSON strings that are read back with JSONObject.
        JSONObject user = new JSONObject(UserCenterCallbackInner.getUnionUserInfo());
        assertEquals("player01", user.getString("userAccount"));
        assertEquals(userInfo.getUnion_user_id(), user.getString("userId"));
        assertFalse(user.getString("userId").isEmpty());
        assertEquals("10001", user.getString("appId"));
        assertEquals(userInfo.getAccess_token(), user.getString("accessToken"));
        JSONObject debug = new JSONObject(UserCenterCallbackInner.getDebugInfo());
        assertEquals("10001", debug.getString("appId"));
        assertEquals("9.120", debug.getString("sdkVersion"));
        assertEquals(7, debug.getInt("application_version"));

        // invokeRealName opens AddicationActivity, whose first content child is the WebView
        // loading the real-name URL.
        UserCenterCallbackInner.invokeRealName(game);
        AddicationActivity realName = Host.showNext(AddicationActivity.class).get();
        WebView page = (WebView) ((ViewGroup) realName.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Url.ADDICATION_WEB_URL, shadowOf(page).getLastLoadedUrl());
        // Status 0 leaves the page open; status 1 finishes it with RESULT_OK.
        UserCenterCallbackInner.realNameCallback(realName, 0);
        assertFalse(realName.isFinishing());
        UserCenterCallbackInner.realNameCallback(realName, 1);
        assertTrue(realName.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(realName).getResultCode());

        // The URL is handed to an ACTION_VIEW intent, unchanged.
        UserCenterCallbackInner.jumpToBrowser(game, "https://example.com/help");
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/help", browser.getDataString());

        // Going back to login sets the login-tab flag and logs out. The logout callback fires
        // asynchronously, hence the wait before checking that the float button is hidden.
        UserCenterCallbackInner.backToLogin(game, "bye");
        assertTrue(PreferenceUtil.getBoolean(game, "is_show_login_tab"));
        Host.waitUntil(() -> logout.log.contains("onSuccess"));
        assertFalse(game.findViewById(R.id.xy_imgBtn_float_window).isShown());
    }
}
