/*
 * Checks the serve screen opened for a called visit. It shows the ticket and customer, takes
 * updates from visit data, and moves on by swipe or tap: up to the end screen, right to the
 * launcher's main action, and a tap back to the call screen. A pending delivered service blocks
 * the upward swipe until "/paused" arrives. Settings change its colour and NPS state and make a
 * shake vibrate.
 */
package wear.qmatic.com.wearconnect.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wear.qmatic.com.wearconnect.TestKit.send;
import static wear.qmatic.com.wearconnect.TestKit.swipe;
import static wear.qmatic.com.wearconnect.TestKit.text;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.view.View;

import com.raltarel.solo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import wear.qmatic.com.wearconnect.util.WearApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = WearApplication.class)
public class ServeScreenTest {
    /**
     * Builds a visit-data message for visit id 9 and customer Bob, with the given ticket.
     * deliveredServiceExists comes from the flag, and there is no outcome and no delivered
     * services.
     */
    static String visit(String ticket, boolean serviceExpected) {
        return "{\"branchId\":2,\"visit\":{\"id\":9,\"ticketId\":\"" + ticket + "\",\"parameterMap\":{\"customers\":\"Bob\"},"
                + "\"currentVisitService\":{\"deliveredServiceExists\":" + serviceExpected + ",\"outcomeExists\":false,"
                + "\"visitDeliveredServices\":[],\"visitOutcome\":null}}}";
    }

    /**
     * Opens with ticket A12, visit id 7, branch 2 and customer Ann, which EndScreenTest also
     * relies on.
     */
    static ActivityServeScreen open() {
        Intent intent = new Intent().putExtra("ticketId", "A12").putExtra("visitId", 7)
                .putExtra("branchId", 2).putExtra("cusName", "Ann");
        return Robolectric.buildActivity(ActivityServeScreen.class, intent).setup().get();
    }

    /**
     * Takes the next started intent. An intent without a component returns its action; otherwise
     * its short class name is returned.
     */
    static String started(ActivityServeScreen screen) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        return intent.getComponent() == null ? intent.getAction() : intent.getComponent().getShortClassName();
    }

    @Test
    public void showsVisitUpdatesItAndNavigates() {
        ActivityServeScreen screen = open();
        assertEquals("A12", text(screen, R.id.tv_ticket));
        assertEquals("Ann", text(screen, R.id.tv_customer));

        // Visit data replaces the intent's values. Without an expected delivered service, the
        // delivered-service layout is INVISIBLE.
        send("/visit_data", visit("B7", false));
        assertEquals("B7", text(screen, R.id.tv_ticket));
        assertEquals("Bob", text(screen, R.id.tv_customer));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.lyt_del_service).getVisibility());

        View container = screen.findViewById(R.id.container);
        // The end screen gets ticket B7 and visit id 9 from the visit data, not the intent's 7.
        swipe(container, 0, -200);
        Intent end = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityEndScreen.class.getName(), end.getComponent().getClassName());
        assertEquals("B7", end.getStringExtra("ticketId"));
        assertEquals(9, end.getIntExtra("visitId", 0));
        // A rightward swipe starts an intent with ACTION_MAIN and no component.
        swipe(container, 200, 0);
        assertEquals(Intent.ACTION_MAIN, started(screen));
        screen.findViewById(R.id.iv_screen_position).performClick();
        assertTrue(started(screen).endsWith("ActivityCallScreen"));
    }

    @Test
    public void pendingDeliveredServiceBlocksSwipeUpUntilPaused() {
        ActivityServeScreen screen = open();
        // With a delivered service expected, the layout and its prompt show and the upward swipe
        // starts nothing. After "/paused" the same swipe opens the end screen.
        send("/visit_data", visit("B7", true));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lyt_del_service).getVisibility());
        assertEquals(screen.getString(R.string.set_del_service), text(screen, R.id.tv_info));
        swipe(screen.findViewById(R.id.container), 0, -200);
        assertNull(shadowOf(screen).getNextStartedActivity());

        send("/paused", "");
        swipe(screen.findViewById(R.id.container), 0, -200);
        assertTrue(started(screen).endsWith("ActivityEndScreen"));
    }

    @Test
    public void unreadableVisitDataGoesBackToCallScreen() {
        ActivityServeScreen screen = open();
        // Visit data without a visit sends the user back to the call screen with
        // showNocustomerMessage set.
        send("/visit_data", "{\"branchId\":2}");
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityCallScreen.class.getName(), call.getComponent().getClassName());
        assertTrue(call.getBooleanExtra("showNocustomerMessage", false));
    }

    @Test
    public void settingsApplyColourNpsAndShakeOnlyWhenEnabled() {
        ActivityServeScreen screen = open();
        WearApplication app = (WearApplication) screen.getApplication();
        // Before any settings, a shake gives no vibration and no sensor listener is registered.
        shake(screen);
        Vibrator vibrator = (Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(0, shadowOf(vibrator).getMilliseconds());
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        assertTrue(shadowOf(sensors).getListeners().isEmpty());

        // One settings message does three things here: red highlight on the call-next background,
        // NPS turned on in the session, and a shake that now gives a 500 ms vibration.
        send("/settings", "{\"highlightColor\":\"#FF0000\",\"isEnableVoiceCommand\":true,\"settingNPS\":true}");
        GradientDrawable next = (GradientDrawable) screen.findViewById(R.id.lyt_next_container).getBackground();
        assertEquals(Color.RED, shadowOf(next).getLastSetColor());
        assertTrue(app.getSession().isNpsEnabled());
        shake(screen);
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
    }

    /**
     * Sends two gyroscope readings of 5 on the x axis to every listener registered with the
     * application's SensorManager; with none registered, nothing happens.
     */
    static void shake(ActivityServeScreen screen) {
        ShadowSensorManager sensors = shadowOf((SensorManager) screen.getApplication().getSystemService(Context.SENSOR_SERVICE));
        for (int i = 0; i < 2; i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE)).setValues(new float[]{5, 0, 0}).build());
        }
    }
}
