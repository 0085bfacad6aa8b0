package com.raltarel.solo.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.raltarel.solo.R;
import com.raltarel.solo.StaffApplication;
import com.raltarel.solo.core.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.QueueServer;

/**
 * Runs the phone app under Robolectric against the queue server stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PhoneTestBase {

    /**
     * The server accepts USER with PASSWORD in user mode and SYSTEM_PASSWORD for the system login;
     * the tests use any other password to get a rejection.
     */
    static final String USER = "alice";
    static final String PASSWORD = "secret";
    static final String SYSTEM_PASSWORD = "system-secret";

    StaffApplication app;
    QueueServer server;
    int port;

    @Before
    public void startServer() throws Exception {
        app = (StaffApplication) RuntimeEnvironment.getApplication();
        startServer("en_US,sv_SE", true);
    }

    /**
     * Any running server is stopped first so a test can restart it with other languages; start(0)
     * lets the server pick a free port, which port records for setProfile and the expected URLs.
     */
    void startServer(String languages, boolean nativeLoader) throws Exception {
        stopServer();
        server = new QueueServer(USER, PASSWORD, SYSTEM_PASSWORD, languages, nativeLoader);
        port = server.start(0);
    }

    @After
    public void stopServer() {
        // Guards the case where no server was ever assigned.
        if (server != null) {
            server.stop();
        }
    }

    SessionManager store() {
        return app.getSessionStore();
    }

    /** Makes the stand-in the active profile: system mode, or user (orchestra) mode. */
    void setProfile(boolean userMode) {
        // User mode stores the orchestra address and port, system mode the system ones, and the
        // other mode's values are left as they were.
        store().setOrchestraMode(userMode);
        if (userMode) {
            store().setOrchestraServer("127.0.0.1");
            store().setOrchestraPort(port);
        } else {
            store().setSystemServer("127.0.0.1");
            store().setSystemPort(port);
        }
    }

    /**
     * Polls for up to 15000 ms of wall time. Each failed check idles the main looper by 50 ms, so
     * posted and delayed callbacks run, then sleeps 20 ms so background threads such as server
     * requests can progress. A condition that never holds fails with "timed out" after about 15
     * seconds.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the app starts an activity of the given class, skipping the loaders, and returns its intent. */
    Intent awaitStarted(Class<? extends Activity> type) {
        // Each poll drains the whole queue of started activities and keeps the last one of the
        // wanted class. Other intents, such as loaders, are thrown away, so a later call only sees
        // activities started after this one returns.
        ShadowApplication shadowApp = shadowOf(app);
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            while ((next = shadowApp.getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        assertNotNull(found[0]);
        return found[0];
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        // Runs create, start and resume with the given intent, so a test can take over an intent
        // the app started.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The error page that the intent opens, showing its message. */
    String errorMessage(Intent intent) {
        ActivityErrorPage page = start(ActivityErrorPage.class, intent);
        return ((TextView) page.findViewById(R.id.tv_error)).getText().toString();
    }
}
