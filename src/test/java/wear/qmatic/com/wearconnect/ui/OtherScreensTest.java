/*
 * Covers three smaller watch screens. The notification's delete button tells the phone and closes
 * the screen. The walk-direct screen shows a clock until a phone message replaces it, and a
 * downward swipe opens the end screen. The service list shows six fixed rows in order.
 */
package wear.qmatic.com.wearconnect.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wear.qmatic.com.wearconnect.TestKit.event;
import static wear.qmatic.com.wearconnect.TestKit.sent;
import static wear.qmatic.com.wearconnect.TestKit.swipe;
import static wear.qmatic.com.wearconnect.TestKit.text;

import android.view.ViewGroup;
import android.widget.TextView;

import com.raltarel.solo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import wear.qmatic.com.wearconnect.util.WearApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = WearApplication.class)
public class OtherScreensTest {
    @Test
    public void notificationDeleteSendsAndCloses() {
        ActivityNotification screen = Robolectric.buildActivity(ActivityNotification.class).setup().get();
        screen.findViewById(R.id.btn_delete).performClick();
        // Delete sends "/delete_notification" with null data and finishes the screen.
        assertTrue(sent().contains("/delete_notification null"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void walkDirectShowsTimeThenMessagesAndSwipesDownToEnd() {
        ActivityWalkDirect screen = Robolectric.buildActivity(ActivityWalkDirect.class).setup().get();
        // Before any message the field holds a time as two digits, a colon and two digits.
        assertTrue(text(screen, R.id.tv_time).matches("\\d\\d:\\d\\d"));
        // The message goes straight to the screen's app wear connection, not through the
        // MessageHandler service that TestKit.send builds, and its text replaces the time.
        screen.app.getWearConnection().onMessageReceived(event("/walk_direct", "Walk-in A3"));
        assertEquals("Walk-in A3", text(screen, R.id.tv_time));
        // A positive dy makes this a downward swipe, the opposite of the upward swipe that leaves
        // the serve screen.
        swipe(screen.findViewById(R.id.container), 0, 200);
        assertEquals(ActivityEndScreen.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serviceListShowsTheSixServices() {
        ServiceList screen = Robolectric.buildActivity(ServiceList.class).setup().get();
        ViewGroup list = (ViewGroup) screen.findViewById(R.id.listView1);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        // The rows must appear in exactly this order and number.
        assertEquals(Arrays.asList("Cash Transaction", "Cheque Transaction", "Loan", "Customer Service",
                "Inquiry", "Other Services"), rows);
    }
}
