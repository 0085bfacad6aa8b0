/*
 * Listens for status-bar notifications. For those posted or removed by this app's own package, it
 * rebroadcasts the notification in an intent whose type extra is "read" or "delete". A static flag
 * records whether the system currently has the listener bound.
 */
package com.raltarel.solo.service;

import android.content.Intent;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.raltarel.solo.StaffApplication;

public class NLService extends NotificationListenerService {

    /**
     * Set true in onBind and false in onUnbind; static so that other code can check it without a
     * service instance.
     */
    public static boolean listening = false;
    StaffApplication staffApp;

    @Override
    public IBinder onBind(Intent intent) {
        IBinder iBinder = super.onBind(intent);
        listening = true;
        return iBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Package names are compared ignoring case; notifications from other apps are ignored.
        if (sbn.getPackageName().equalsIgnoreCase(getPackageName())) {
            Intent i = new Intent("com.raltarel.solo.NOTIFICATION_LISTENER_EXAMPLE");
            i.putExtra("notification_event", sbn);
            i.putExtra("notification_type", "read");
            sendBroadcast(i);
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        if (sbn.getPackageName().equalsIgnoreCase(getPackageName())) {
            Intent i = new Intent("com.raltarel.solo.NOTIFICATION_LISTENER_EXAMPLE");
            i.putExtra("notification_event", sbn);
            i.putExtra("notification_type", "delete");
            sendBroadcast(i);
            staffApp = (StaffApplication) getApplicationContext();
        }

    }

    @Override
    public boolean onUnbind(Intent intent) {
        boolean bind = super.onUnbind(intent);
        listening = false;

        return bind;
    }

}
