/*
 * Starts ActivityErrorPage from intents that carry the message "Server down" and at most one true
 * flag. Checks the page's title and message, where its cancel button and back key lead, how
 * restored connectivity makes it close with RESULT_OK, and that its timeout task opens the login.
 */
package com.raltarel.solo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.raltarel.solo.R;
import com.raltarel.solo.core.ConnectionMode;

import org.junit.Test;

public class ErrorPageTest extends PhoneTestBase {

    /**
     * A null extra leaves only the message; otherwise the named flag is added as true, so
     * error("networkError") carries both extras.
     */
    Intent error(String extra) {
        Intent intent = new Intent(app, ActivityErrorPage.class).putExtra("error_msg", "Server down");
        return extra == null ? intent : intent.putExtra(extra, true);
    }

    @Test
    public void showsTheTitleOfTheSettingsOwnerAndTheCallersMessage() {
        // The title follows the settings owner stored on the application, not the intent, and
        // switching to SYSTEM before the second start shows it is read again on each create.
        app.setSettingsOwner(ConnectionMode.USER);
        ActivityErrorPage page = start(ActivityErrorPage.class, error(null));
        assertEquals(page.getString(R.string.user_settings), ((TextView) page.findViewById(R.id.tv_err_title)).getText().toString());
        assertEquals("Server down", ((TextView) page.findViewById(R.id.tv_error)).getText().toString());
        app.setSettingsOwner(ConnectionMode.SYSTEM);
        page = start(ActivityErrorPage.class, error(null));
        assertEquals(page.getString(R.string.system_settings), ((TextView) page.findViewById(R.id.tv_err_title)).getText().toString());
    }

    @Test
    public void cancelLeadsToTheSettingsTheLoginOrBackToTheCaller() {
        // networkError and redirectToSystemSettings both lead to the settings and
        // redirectToUserSettings to the login, while with no flag the page finishes with
        // RESULT_CANCELED instead.
        start(ActivityErrorPage.class, error("networkError")).backClick(null);
        awaitStarted(ActivitySettings.class);
        start(ActivityErrorPage.class, error("redirectToSystemSettings")).backClick(null);
        awaitStarted(ActivitySettings.class);
        start(ActivityErrorPage.class, error("redirectToUserSettings")).backClick(null);
        awaitStarted(ActivityLogin.class);
        ActivityErrorPage page = start(ActivityErrorPage.class, error(null));
        page.backClick(null);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }

    @Test
    public void backKeyDoesNothingWhileANetworkErrorIsShown() {
        // Only with networkError does the back key leave the page open.
        ActivityErrorPage page = start(ActivityErrorPage.class, error("networkError"));
        page.onBackPressed();
        assertFalse(page.isFinishing());
        page = start(ActivityErrorPage.class, error(null));
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aReturningNetworkChecksTheServerAndClosesThePageWhenItAnswers() {
        // User mode points the profile at the local server so the ping that follows the broadcast
        // gets an answer.
        setProfile(true);
        ActivityErrorPage page = start(ActivityErrorPage.class, error("networkError"));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void afterAnHourThePageOpensTheLogin() {
        ActivityErrorPage page = start(ActivityErrorPage.class, error(null));
        // TimeoutTask is an inner class, so it is created on the page and run at once instead of
        // waiting out its delay.
        page.new TimeoutTask().run();
        awaitStarted(ActivityLogin.class);
    }
}
