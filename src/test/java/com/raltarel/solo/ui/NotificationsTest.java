/*
 * Covers the phone's background parts. NLService turns this package's posted and removed
 * notifications into broadcasts, and ScreenLockService opens a lock screen on screen-on whose
 * slider closes it only at its far end. An exception left uncaught on a thread ends up in a report
 * file. Assertions read Robolectric's recorded broadcasts, started activities and telephony
 * listener flags.
 */
package com.raltarel.solo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;

import com.raltarel.solo.R;
import com.raltarel.solo.service.NLService;
import com.raltarel.solo.service.ScreenLockService;
import com.raltarel.solo.system.UncaughtExceptionReporter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class NotificationsTest extends PhoneTestBase {

    /**
     * Package and tag are both the given name, with id 1, a blank Notification and the current
     * user, so only the package differs between calls.
     */
    StatusBarNotification notification(String packageName) {
        return new StatusBarNotification(packageName, packageName, 1, null, 0, 0,
                new Notification(), Process.myUserHandle(), null, 0);
    }

    @Test
    public void nlServiceRebroadcastsOnlyThisAppsNotifications() {
        NLService service = Robolectric.buildService(NLService.class).create().get();
        service.onNotificationPosted(notification("com.other.app"));
        service.onNotificationPosted(notification(app.getPackageName()));
        service.onNotificationRemoved(notification(app.getPackageName()));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Of three events only the two for this package are broadcast, posted as "read" and
        // removed as "delete"; the other app's post yields nothing.
        assertEquals(2, sent.size());
        assertEquals("com.raltarel.solo.NOTIFICATION_LISTENER_EXAMPLE", sent.get(0).getAction());
        assertEquals("read", sent.get(0).getStringExtra("notification_type"));
        assertEquals("delete", sent.get(1).getStringExtra("notification_type"));
    }

    /**
     * One down, move and up at y 10 with the same timestamp, starting at x 0 and ending at the
     * given x, so the seek bar sees a single drag.
     */
    void slide(SwipeSeekBar slider, float to) {
        long now = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, to, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, to, 10, 0));
    }

    @Test
    public void screenOnShowsTheLockScreenWhoseSliderClosesItAtItsEndOnly() {
        Robolectric.buildService(ScreenLockService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ActivityController<LockScreenNotification> screen = Robolectric.buildActivity(LockScreenNotification.class,
                awaitStarted(LockScreenNotification.class)).setup();
        LockScreenNotification lock = screen.get();
        SwipeSeekBar slider = lock.findViewById(R.id.unlockButton);
        // At 1000 pixels wide, x 500 is the middle and x 1000 the end; a drag to the middle
        // springs back to progress 0 and the screen stays open.
        slider.layout(0, 0, 1000, 100);
        slide(slider, 500);
        assertEquals(0, slider.getProgress());
        assertFalse(lock.isFinishing());
        slide(slider, 1000);
        assertTrue(lock.isFinishing());
        // Once the lock screen is destroyed, the telephony listener flags must be back at
        // LISTEN_NONE.
        screen.destroy();
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(phone).getEventFlags());
    }

    @Test
    public void anUncaughtExceptionOnAnyThreadIsReported() throws Exception {
        // The thread has no handler of its own, so the exception goes to the default handler, and
        // the report file must hold its message once join returns.
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("counter crashed");
        });
        thread.start();
        thread.join();
        File report = new File(app.getFilesDir(), UncaughtExceptionReporter.REPORT_FILE);
        assertTrue(new String(Files.readAllBytes(report.toPath())).contains("counter crashed"));
    }
}
