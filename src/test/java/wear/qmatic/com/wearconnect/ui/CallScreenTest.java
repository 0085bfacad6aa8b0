/*
 * Drives the watch's call screen with phone messages and fake user input. It checks the queue
 * figures and the text in the call-next area, and that a tap or the spoken phrase sends
 * "/call_next call". It also checks that a called visit opens the serve screen with its details. A
 * screen opened from the end screen holds back screen changes until a countdown has run.
 */
package wear.qmatic.com.wearconnect.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wear.qmatic.com.wearconnect.TestKit.send;
import static wear.qmatic.com.wearconnect.TestKit.sent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltarel.solo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import wear.qmatic.com.wearconnect.util.WearApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = WearApplication.class)
public class CallScreenTest {
    /**
     * The first %s is the queue size, sent as a string, and the second is showQueueInfo. The other
     * fields stay fixed: waiting time "6 min", 9 customers without wait and a 20-minute maximum
     * wait.
     */
    static final String QUEUE = "{\"queueSize\":\"%s\",\"waitingTime\":\"6 min\",\"maxNoWaitingCustomers\":\"9\","
            + "\"maxWaitingTime\":\"20\",\"showQueueInfo\":%s,\"enabled\":true}";

    /**
     * Reads the first child of the call-next container, which must be a TextView.
     */
    static String nextArea(Activity screen) {
        return ((TextView) ((ViewGroup) screen.findViewById(R.id.lyt_next_container)).getChildAt(0)).getText().toString();
    }

    @Test
    public void showsQueueAndCallsNextOnTap() {
        ActivityCallScreen screen = Robolectric.buildActivity(ActivityCallScreen.class).setup().get();
        send("/queue_status", String.format(QUEUE, "3", true));
        assertEquals("3", ((TextView) screen.findViewById(R.id.tv_queue_no)).getText().toString());
        assertEquals("6 min", ((TextView) screen.findViewById(R.id.tv_queue_time)).getText().toString());
        // With showQueueInfo true the layout holding the limits is visible, and a queue of 3 shows
        // "Call next".
        assertEquals(View.VISIBLE, screen.findViewById(R.id.maxcustomers_maxtime_layout).getVisibility());
        assertEquals("Call next", nextArea(screen));

        screen.findViewById(R.id.lyt_next_container).performClick();
        // A tap vibrates for 200 ms and sends "/call_next call" to the phone.
        assertEquals(200, shadowOf((Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertTrue(sent().contains("/call_next call"));

        send("/message", "Counter closed");
        // The main looper must be idled before the toast can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Counter closed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyOrHiddenQueue() {
        ActivityCallScreen screen = Robolectric.buildActivity(ActivityCallScreen.class).setup().get();
        // A queue of 0 gives "No customers", and showQueueInfo false makes the limits layout
        // INVISIBLE rather than GONE.
        send("/queue_status", String.format(QUEUE, "0", false));
        assertEquals("No customers", nextArea(screen));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.maxcustomers_maxtime_layout).getVisibility());
    }

    @Test
    public void calledVisitOpensServeScreenAndNoVisitShowsInfoThenNoCustomers() {
        ActivityCallScreen screen = Robolectric.buildActivity(ActivityCallScreen.class).setup().get();
        // The serve screen's extras come from the message as follows: ticketId from
        // visit.ticketId, visitId 9 from visit.id, branchId 2 from branchId and cusName from
        // parameterMap.customers.
        send("/visit_called", "{\"branchId\":2,\"visit\":{\"id\":9,\"ticketId\":\"A12\",\"parameterMap\":{\"customers\":\"Ann\"}}}");
        Intent serve = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityServeScreen.class.getName(), serve.getComponent().getClassName());
        assertEquals("A12", serve.getStringExtra("ticketId"));
        assertEquals(9, serve.getIntExtra("visitId", 0));
        assertEquals(2, serve.getIntExtra("branchId", 0));
        assertEquals("Ann", serve.getStringExtra("cusName"));

        // A null visit starts nothing and shows "No customer was called.". That text survives a
        // queue update until 3 seconds of looper time pass, after which the queue's "No customers"
        // appears.
        send("/visit_called", "{\"visit\":null}");
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("No customer was called.", nextArea(screen));
        send("/queue_status", String.format(QUEUE, "0", true));
        assertEquals("No customer was called.", nextArea(screen));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("No customers", nextArea(screen));
    }

    @Test
    public void afterEndScreenScreenChangesWaitForCountdown() {
        Intent intent = new Intent().putExtra("fromEndScreen", true);
        ActivityCallScreen screen = Robolectric.buildActivity(ActivityCallScreen.class, intent).setup().get();
        // Within the countdown of a screen opened from the end screen, "/screen" starts nothing.
        // The test sends the message again after 3 seconds rather than expecting the first one to
        // run late.
        send("/screen", "1");
        assertNull(shadowOf(screen).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        send("/screen", "1");
        assertEquals(ActivityServeScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void spokenCallNextCallsNextOtherWordsShowVoiceError() {
        ActivityCallScreen screen = Robolectric.buildActivity(ActivityCallScreen.class).setup().get();
        // Request code 1234 with RESULT_OK carries the recognizer's results. The capitalised "Call
        // Next" is accepted, while "call the next" gives the voice-error toast.
        screen.onActivityResult(1234, Activity.RESULT_OK, speech("Call Next"));
        assertTrue(sent().contains("/call_next call"));
        screen.onActivityResult(1234, Activity.RESULT_OK, speech("call the next"));
        assertEquals(screen.getString(R.string.error_voice_command), ShadowToast.getTextOfLatestToast());
        // Exactly one "/call_next call" shows that the rejected phrase sent nothing.
        assertEquals(1, sent().stream().filter("/call_next call"::equals).count());
    }

    /**
     * Wraps the words in a one-item result list under the recognizer's results key, as a speech
     * result arrives.
     */
    static Intent speech(String words) {
        return new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(words)));
    }
}
