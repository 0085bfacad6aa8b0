/*
 * Exercises ActivityLogin in both profiles against the local QueueServer. Covers a user login that
 * keeps remember-me and auto-login, empty or wrong fields that open the error page, the link
 * between the two check boxes, and the system login's language choice fetched from the server.
 * Success is judged by the URL the next ActivityWebView loads and by what the session store and
 * preferences keep afterward.
 */
package com.raltarel.solo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.raltarel.solo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

public class LoginTest extends PhoneTestBase {

    /**
     * Every login screen here gets the logOutHappen extra and is taken through create, start and
     * resume by setup.
     */
    ActivityLogin openLogin() {
        return Robolectric.buildActivity(ActivityLogin.class, new Intent().putExtra("logOutHappen", true)).setup().get();
    }

    /**
     * The load may finish after the activity is set up, so this pumps the looper until the shadow
     * records a URL before returning it.
     */
    String loadedUrl(ActivityWebView webView) {
        ShadowWebView shadow = shadowOf(webView.webView);
        waitFor(() -> shadow.getLastLoadedUrl() != null);
        return shadow.getLastLoadedUrl();
    }

    @Test
    public void userLoginOpensTheStartPageAndKeepsRememberMeAndAutoLogin() {
        setProfile(true);
        ActivityLogin login = openLogin();
        login.usernameField.setText(USER);
        login.passwordField.setText(PASSWORD);
        login.rememberMeBox.setChecked(true);
        login.autoLoginBox.setChecked(true);
        login.loginButton.performClick();
        // The intent the login started is replayed into a real ActivityWebView so the URL it loads
        // can be read.
        ActivityWebView webView = start(ActivityWebView.class, awaitStarted(ActivityWebView.class));
        assertEquals("http://127.0.0.1:" + port + "/mobileconnect", loadedUrl(webView));
        assertTrue(app.maintenanceMode);

        // A second screen reads back what the first one stored: the username and both boxes.
        ActivityLogin again = openLogin();
        assertEquals(USER, again.usernameField.getText().toString());
        assertTrue(again.rememberMeBox.isChecked());
        assertTrue(again.autoLoginBox.isChecked());
    }

    @Test
    public void emptyFieldsShowTheirErrors() {
        setProfile(true);
        ActivityLogin login = openLogin();
        login.passwordField.setText(PASSWORD);
        login.loginButton.performClick();
        // Each empty field is reported on its own: first the username with a password set, then
        // the password with a username set.
        assertEquals(login.getString(R.string.error_username), errorMessage(awaitStarted(ActivityErrorPage.class)));
        login.usernameField.setText(USER);
        login.passwordField.setText("");
        login.loginButton.performClick();
        assertEquals(login.getString(R.string.error_pwd), errorMessage(awaitStarted(ActivityErrorPage.class)));
    }

    @Test
    public void wrongCredentialsEndOnTheErrorPageWhoseBackLeadsToTheLogin() {
        setProfile(true);
        ActivityLogin login = openLogin();
        login.usernameField.setText(USER);
        login.passwordField.setText("wrong");
        login.loginButton.performClick();
        Intent error = awaitStarted(ActivityErrorPage.class);
        assertEquals(login.getString(R.string.error_login), errorMessage(error));
        start(ActivityErrorPage.class, error).backClick(null);
        awaitStarted(ActivityLogin.class);
        // After a rejected login the stored password is the empty string.
        assertEquals("", store().getPassword());
    }

    @Test
    public void rememberMeOffDisablesAutoLogin() {
        ActivityLogin login = openLogin();
        login.rememberMeBox.setChecked(true);
        login.autoLoginBox.setChecked(true);
        login.rememberMeBox.setChecked(false);
        // Unchecking remember-me both disables auto-login and clears its check, although it was
        // checked just before.
        assertFalse(login.autoLoginBox.isEnabled());
        assertFalse(login.autoLoginBox.isChecked());
    }

    @Test
    public void systemLoginChoosesFromTheServersLanguagesAndStoresTheChoice() {
        setProfile(false);
        ActivityLogin login = openLogin();
        // The language list is loaded into the login's own WebView from the system login address,
        // and the layout becomes visible once it arrives.
        waitFor(() -> login.languagesLayout.getVisibility() == View.VISIBLE);
        assertEquals(store().getSystemLoginAddress(), shadowOf(login.languageWebView).getLastLoadedUrl());
        login.passwordField.setText(SYSTEM_PASSWORD);
        login.loginButton.performClick();
        assertEquals(login.getString(R.string.error_language_select), errorMessage(awaitStarted(ActivityErrorPage.class)));

        // The index is set on the field directly; with the default languages "en_US,sv_SE", index
        // 2 is the choice the assertions tie to lang=sv_SE and the stored code "sv".
        login.selectedLanguage = 2;
        login.loginButton.performClick();
        ActivityWebView webView = start(ActivityWebView.class, awaitStarted(ActivityWebView.class));
        assertEquals("http://127.0.0.1:" + port + "/connect?lang=sv_SE", loadedUrl(webView));
        assertEquals("sv", app.getSharedPreferences("session", 0).getString("system_language_code", null));
    }

    @Test
    public void aSingleLanguageIsTakenAsItIs() throws Exception {
        // With a single language the layout stays gone and the login goes through without a
        // selection, and unlike the user login it leaves maintenanceMode false.
        startServer("de_DE", false);
        setProfile(false);
        ActivityLogin login = openLogin();
        waitFor(() -> login.languageEntries.size() == 1);
        assertEquals(View.GONE, login.languagesLayout.getVisibility());
        login.passwordField.setText(SYSTEM_PASSWORD);
        login.loginButton.performClick();
        ActivityWebView webView = start(ActivityWebView.class, awaitStarted(ActivityWebView.class));
        assertEquals("http://127.0.0.1:" + port + "/connect?lang=de_DE", loadedUrl(webView));
        assertFalse(app.maintenanceMode);
    }
}
