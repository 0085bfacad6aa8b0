package com.raltarel.solo.system;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import com.raltarel.solo.StaffApplication;
import com.raltarel.solo.ui.ActivityMain;

/**
 * Receives NLService's rebroadcast of this app's notifications and keeps the lock screen list in
 * step: a posted ("read") notification's text is added, a removed ("delete") one is taken out.
 */
public class NotificationReceiver extends BroadcastReceiver {

    private final ActivityMain main;

    public NotificationReceiver(ActivityMain main) {
        this.main = main;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        StaffApplication app = (StaffApplication) main.getApplication();
        StatusBarNotification sbn = intent.getParcelableExtra("notification_event");
        // Nothing happens until the lock screen list exists, or when the broadcast carries no
        // notification.
        if (app.listener == null || sbn == null) {
            return;
        }
        CharSequence text = sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT);
        // Any type other than "read" is handled as a removal.
        if ("read".equals(intent.getStringExtra("notification_type"))) {
            // String.valueOf turns missing text into "null" on both paths, so add and remove still
            // match. remove takes out the first row with equal text.
            app.listener.add(String.valueOf(text));
        } else {
            app.listener.remove(String.valueOf(text));
        }
    }
}
