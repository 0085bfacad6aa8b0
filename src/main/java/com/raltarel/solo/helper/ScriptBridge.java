/*
 * The WebView calls the @JavascriptInterface methods on its own background thread, not the main
 * thread. Notifications are posted and cancelled here through NotificationManager, while the
 * session and timer calls are passed on to ActivityWebView and messages go to the application's
 * wear messenger.
 */
package com.raltarel.solo.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.webkit.JavascriptInterface;

import com.raltarel.solo.R;
import com.raltarel.solo.StaffApplication;
import com.raltarel.solo.ui.ActivityWebView;

/**
 * The page's "Android" object: through it the queue server's web app reaches the web view's
 * callbacks, posts and removes this app's notification and sends messages to the watch.
 */
public class ScriptBridge {

    /**
     * A single ID means each showNotification replaces the one shown before, and
     * deleteNotification cancels whichever is showing.
     */
    static final int NOTIFICATION_ID = 1;
    static final String CHANNEL_ID = "queue";

    private final Context context;
    private final ActivityWebView activity;

    public ScriptBridge(Context context, ActivityWebView activity) {
        this.context = context;
        this.activity = activity;
    }

    private NotificationManager getNotificationManager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @JavascriptInterface
    public void showNotification(String title, String text) {
        NotificationManager manager = getNotificationManager();
        Notification.Builder builder = new Notification.Builder(context);
        // Channels exist from API 26 on; creating a channel that already exists with the same
        // values does nothing, so this can run on every call.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId(CHANNEL_ID);
        }
        // Tapping the notification opens ActivityWebView with From_Notification set, so that
        // screen can tell how it was opened.
        Intent intent = new Intent(context, ActivityWebView.class);
        intent.putExtra("From_Notification", true);
        // With request code 0 always reused, FLAG_UPDATE_CURRENT replaces the extras of the
        // existing PendingIntent instead of making a new one.
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    @JavascriptInterface
    public void deleteNotification() {
        getNotificationManager().cancel(NOTIFICATION_ID);
    }

    @JavascriptInterface
    public void removeNotification() {
        // Unlike deleteNotification, this leaves the removal to the activity.
        activity.removeNotification();
    }

    @JavascriptInterface
    public void refreshTimerList() {
        activity.refreshTimerList();
    }

    @JavascriptInterface
    public void requestUserRefresh() {
        activity.requestUserRefresh();
    }

    @JavascriptInterface
    public void sessionExpired() {
        activity.callSessionExpired();
    }

    @JavascriptInterface
    public void showSessionExpiredInfo() {
        activity.showSessionExpiredInfo();
    }

    @JavascriptInterface
    public void logout() {
        activity.callSessionLogout();
    }

    /**
     * The context is cast to StaffApplication here, so the bridge has to be built with the
     * application object.
     */
    @JavascriptInterface
    public void sendMessage(String path, String data) {
        ((StaffApplication) context).getWearMessenger().sendMessage(path, data);
    }
}
