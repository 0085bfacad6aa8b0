/*
 * Follows ActivitySplash to its three destinations: the settings with no server stored, the login
 * with a user profile but no session, and the WebView at /mobileconnect with a stored session that
 * has remember-me and auto-login set.
 */
package com.raltarel.solo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import static org.robolectric.Shadows.shadowOf;

public class StartTest extends PhoneTestBase {

    @Test
    public void splashOpensSettingsWhenNoServerIsSet() {
        // No profile is set, so the store has no server.
        Robolectric.buildActivity(ActivitySplash.class).setup();
        awaitStarted(ActivitySettings.class);
    }

    @Test
    public void splashOpensLoginWhenAServerIsSetAndNoSessionIsStored() {
        setProfile(true);
        Robolectric.buildActivity(ActivitySplash.class).setup();
        awaitStarted(ActivityLogin.class);
    }

    @Test
    public void splashConnectsByItselfWithAStoredSession() {
        setProfile(true);
        store().setUsername(USER);
        store().setPassword(PASSWORD);
        store().setRememberMe(true);
        store().setAutoLogin(true);
        Robolectric.buildActivity(ActivitySplash.class).setup();
        ActivityWebView webView = start(ActivityWebView.class, awaitStarted(ActivityWebView.class));
        ShadowWebView shadow = shadowOf(webView.webView);
        // The load may come after setup, so the test waits for a recorded URL; maintenanceMode is
        // true here as after the user login in LoginTest.
        waitFor(() -> shadow.getLastLoadedUrl() != null);
        assertEquals("http://127.0.0.1:" + port + "/mobileconnect", shadow.getLastLoadedUrl());
        assertTrue(app.maintenanceMode);
    }
}
