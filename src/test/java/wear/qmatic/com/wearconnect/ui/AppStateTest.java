/*
 * Checks how the call screen deals with the phone link. Resuming the screen asks the phone for the
 * app state, and the no-connection toast appears only on the "no wearables found" result. Phone
 * messages also reach the open screen, where they start the serve screen or finish it.
 */
package wear.qmatic.com.wearconnect.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wear.qmatic.com.wearconnect.TestKit.send;
import static wear.qmatic.com.wearconnect.TestKit.sent;

import android.os.Looper;

import com.raltarel.solo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import wear.qmatic.com.wearconnect.util.WearApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = WearApplication.class)
public class AppStateTest {
    @Test
    public void resumeAsksForAppStateAndWarnsOnlyWithoutPhone() {
        ActivityController<ActivityCallScreen> controller = Robolectric.buildActivity(ActivityCallScreen.class).setup();
        // Pausing and clearing the log before resuming leaves only the messages from this second
        // resume, which must include the app-state request sent with null data.
        controller.pause();
        ShadowLog.clear();
        controller.resume();
        assertTrue(sent().contains("/app_state null"));

        ActivityCallScreen screen = controller.get();
        // A failure that carries a node id shows no toast, while a success reporting "no wearables
        // found" shows the no-connection toast. The main looper is idled before each check so that
        // any posted work has run.
        new NoConnectionListener(screen).onFailure("node-1");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        new NoConnectionListener(screen).onSuccess("no wearables found");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.no_connection_to_mobile), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneMessagesReachTheCurrentScreen() {
        ActivityCallScreen screen = Robolectric.buildActivity(ActivityCallScreen.class).setup().get();
        // "/screen" with data 1 makes the current call screen open the serve screen, and
        // "/destroy_mc" makes it finish.
        send("/screen", "1");
        assertEquals(ActivityServeScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        send("/destroy_mc", "true");
        assertTrue(screen.isFinishing());
    }
}
