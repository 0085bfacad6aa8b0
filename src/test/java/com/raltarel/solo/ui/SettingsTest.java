/*
 * Checks ActivitySettings. Each mode shows and saves its own server values, and an empty address
 * or port makes connect open the error page with the matching message. Connecting to the running
 * server stores a system profile and opens the login, while a stopped server leads through the
 * error page back to the settings.
 */
package com.raltarel.solo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raltarel.solo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SettingsTest extends PhoneTestBase {

    @Test
    public void eachModeShowsAndKeepsItsOwnValues() {
        // Values stored before the screen opens: it shows the system address with SSL checked and
        // the notification box unchecked, though the orchestra flag is true.
        store().setSystemServer("10.0.0.5");
        store().setSystemPort(8443);
        store().setSystemSslEnabled(true);
        store().setOrchestraNotificationEnabled(true);
        ActivityController<ActivitySettings> controller = Robolectric.buildActivity(ActivitySettings.class).setup();
        ActivitySettings settings = controller.get();
        assertEquals("10.0.0.5", settings.ipField.getText().toString());
        assertTrue(settings.isSslChecked());
        assertFalse(settings.isNotificationChecked());

        // button_2 switches to the other mode, whose address is still empty and whose notification
        // box shows the stored true.
        settings.findViewById(R.id.button_2).performClick();
        assertEquals("", settings.ipField.getText().toString());
        assertTrue(settings.isNotificationChecked());
        settings.ipField.setText("queue.local");
        settings.portField.setText("8080");
        // Running pause, stop and destroy saves the edited orchestra values, while the system
        // values stored before stay as they were.
        controller.pause().stop().destroy();

        assertEquals("queue.local", store().getOrchestraServer());
        assertEquals(8080, store().getOrchestraPort());
        assertEquals("10.0.0.5", store().getSystemServer());
        assertEquals(8443, store().getSystemPort());
    }

    @Test
    public void connectWithAnEmptyAddressOrPortShowsItsError() {
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        settings.portField.setText("8080");
        // First only the address is empty, then only the port, so each message is checked on its
        // own.
        settings.btnConnect.performClick();
        assertEquals(settings.getString(R.string.error_server_ip), errorMessage(awaitStarted(ActivityErrorPage.class)));

        settings.ipField.setText("127.0.0.1");
        settings.portField.setText("");
        settings.btnConnect.performClick();
        assertEquals(settings.getString(R.string.error_server_port), errorMessage(awaitStarted(ActivityErrorPage.class)));
    }

    @Test
    public void connectChecksTheServerAndGoesOnToTheLogin() {
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        settings.ipField.setText("127.0.0.1");
        settings.portField.setText(String.valueOf(port));
        settings.btnConnect.performClick();
        awaitStarted(ActivityLogin.class);
        assertTrue(store().hasProfile());
        assertTrue(store().isSystemLogin());
    }

    @Test
    public void connectToAServerThatDoesNotAnswerLeadsBackToTheSettings() {
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        settings.ipField.setText("127.0.0.1");
        settings.portField.setText(String.valueOf(port));
        // The server stops after the fields are filled and before the click, so the connect check
        // gets no answer.
        stopServer();
        settings.btnConnect.performClick();
        ActivityErrorPage page = start(ActivityErrorPage.class, awaitStarted(ActivityErrorPage.class));
        page.backClick(null);
        awaitStarted(ActivitySettings.class);
    }
}
