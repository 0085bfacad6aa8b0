/*
 * Checks the end screen reached by swiping up on the serve screen. It shows queue figures, first
 * from the launch intent and then from live queue messages. A tap ends the visit and returns to
 * the call screen. With NPS enabled the tap asks the phone for a survey instead, and with queue
 * info off the figures are hidden.
 */
package wear.qmatic.com.wearconnect.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wear.qmatic.com.wearconnect.TestKit.send;
import static wear.qmatic.com.wearconnect.TestKit.sent;
import static wear.qmatic.com.wearconnect.TestKit.swipe;
import static wear.qmatic.com.wearconnect.TestKit.text;

import android.content.Intent;
import android.view.View;

import com.raltarel.solo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import wear.qmatic.com.wearconnect.util.WearApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = WearApplication.class)
public class EndScreenTest {
    static ActivityEndScreen open(Intent intent) {
        return Robolectric.buildActivity(ActivityEndScreen.class, intent).setup().get();
    }

    @Test
    public void showsQueueAndEndsVisit() {
        // The serve screen opens with ticket A12 and visit id 7. The queue status is sent before
        // the upward swipe, and the end screen is built from the intent that swipe started, so its
        // extras carry over.
        ActivityServeScreen serve = ServeScreenTest.open();
        send("/queue_status", String.format(CallScreenTest.QUEUE, "3", true));
        swipe(serve.findViewById(R.id.container), 0, -200);
        ActivityEndScreen screen = open(shadowOf(serve).getNextStartedActivity());
        // At first the two fields show 9 customers without wait and the 20-minute maximum. A live
        // queue status then shows the queue size 4 and the "6 min" waiting time in the same
        // fields.
        assertEquals("9", text(screen, R.id.tv_queue_no));
        assertEquals("20", text(screen, R.id.tv_queue_time));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.maxcustomers_maxtime_layout).getVisibility());

        send("/queue_status", String.format(CallScreenTest.QUEUE, "4", true));
        assertEquals("4", text(screen, R.id.tv_queue_no));
        assertEquals("6 min", text(screen, R.id.tv_queue_time));

        screen.findViewById(R.id.lyt_next_container).performClick();
        // The end-visit message is "visitId:ticketId", here 7 and A12.
        assertTrue(sent().contains("/end_visit 7:A12"));
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityCallScreen.class.getName(), call.getComponent().getClassName());
        // The fromEndScreen flag is what starts the call screen's countdown tested in
        // CallScreenTest.
        assertTrue(call.getBooleanExtra("fromEndScreen", false));
    }

    @Test
    public void withNpsOnAsksForSurveyInstead() {
        ActivityEndScreen screen = open(new Intent());
        // With settingNPS true, the same tap sends "/load_nps" and no end-visit message, shows the
        // NPS text and starts no screen.
        send("/settings", "{\"settingNPS\":true}");
        screen.findViewById(R.id.lyt_next_container).performClick();
        assertTrue(sent().contains("/load_nps null"));
        assertTrue(sent().stream().noneMatch(m -> m.startsWith("/end_visit")));
        assertEquals(screen.getString(R.string.nps_message), text(screen, R.id.tv_info));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void hidesQueueFiguresWhenQueueInfoIsOff() {
        // An enabled extra of false makes the limits layout INVISIBLE from the start. A queue
        // status with showQueueInfo false then makes both figures GONE.
        ActivityEndScreen screen = open(new Intent().putExtra("enabled", false));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.maxcustomers_maxtime_layout).getVisibility());
        send("/queue_status", String.format(CallScreenTest.QUEUE, "4", false));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_queue_no).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_queue_time).getVisibility());
    }
}
