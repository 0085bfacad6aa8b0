/*
 * Plays the phone's part in the watch tests by building message events and handing them to the
 * watch's MessageHandler. It reads back what the watch sent from Robolectric's captured log. It
 * also fakes a user's swipe and reads a TextView's text.
 */
package wear.qmatic.com.wearconnect;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.wearable.MessageEvent;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import wear.qmatic.com.wearconnect.communication.MessageHandler;

/** The phone's side of the watch tests, and the user's touches. */
public final class TestKit {
    /**
     * Request id is fixed at 0 and the source node at "phone"; the payload is encoded with the
     * platform's default charset.
     */
    public static MessageEvent event(final String path, final String data) {
        return new MessageEvent() {
            public int getRequestId() { return 0; }
            public String getPath() { return path; }
            public byte[] getData() { return data.getBytes(); }
            public String getSourceNodeId() { return "phone"; }
        };
    }

    /** Hands a message from the phone to the watch's handler, as the host does. */
    public static void send(String path, String data) {
        // Each call builds and creates a new service instance, so a handler can only reach
        // listeners registered outside that instance, as the tests do with
        // MessageHandler.register.
        Robolectric.buildService(MessageHandler.class).create().get().onMessageReceived(event(path, data));
    }

    /** What the watch sent, as "path data". */
    public static List<String> sent() {
        List<String> messages = new ArrayList<>();
        // Only entries logged under the tag "MessageClient" count; ShadowLog.clear() empties them,
        // as AppStateTest does before a step.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MessageClient")) {
            messages.add(item.msg);
        }
        return messages;
    }

    public static void swipe(View view, float dx, float dy) {
        // The touch goes down at (200, 200) and comes up shifted by dx and dy, with no move events
        // between, so dy = -200 is an upward swipe.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200 + dx, 200 + dy, 0));
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
