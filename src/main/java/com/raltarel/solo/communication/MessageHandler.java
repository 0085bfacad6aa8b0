/*
 * Receives messages from a connected wearable and dispatches them by path. Most paths are
 * forwarded to a statically registered QueueScreen, while /user_status and /app_state are answered
 * through the application's WearMessenger with an enum ordinal as the payload. /utt_params goes to
 * a WearSyncHelper, and /wear_languages checks the device language against the wearable's list.
 * onCreate must run first, because it sets the application and helper references that the handlers
 * use. When a peer connects the queue screen is refreshed, and when one disconnects an item is
 * removed.
 */
package com.raltarel.solo.communication;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.WearableListenerService;
import com.raltarel.solo.StaffApplication;
import com.raltarel.solo.core.AppState;
import com.raltarel.solo.system.StatusListener;
import com.raltarel.solo.ui.QueueScreen;

import common.wear.messaging.WearUserStatus;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MessageHandler extends WearableListenerService {

    StaffApplication staffApp = null;
    /**
     * Static and set from outside through setQueueScreen, so it can be registered independently of
     * the service instance; it stays null until then.
     */
    private static QueueScreen queueScreen;
    WearSyncHelper wearHelper = null;
    private static StatusListener statusListener;

    public static void setStatusListener(StatusListener listener) {
        statusListener = listener;
    }

    public static void setQueueScreen(QueueScreen screen) {
        queueScreen = screen;
    }

    /**
     * This forwarder and the ones below call the queue screen only when one is registered;
     * otherwise the message is dropped silently.
     */
    private void loadNps() {
        if (queueScreen != null) {
            queueScreen.loadNps();
        }
    }

    private void deleteNotification() {
        if (queueScreen != null) {
            queueScreen.deleteNotification();
        }
    }

    private void queueInfo() {
        if (queueScreen != null) {
            queueScreen.queueInfo();
        }
    }

    private void callNext() {
        if (queueScreen != null) {
            queueScreen.callNext();
        }
    }

    private void showSettingsRequired() {
        if (queueScreen != null) {
            queueScreen.showSettingsRequired();
        }
    }

    private void endVisit() {
        if (queueScreen != null) {
            queueScreen.endVisit();
        }
    }

    private void refresh() {
        if (queueScreen != null) {
            queueScreen.refresh();
        }
    }

    private void removeItem() {
        if (queueScreen != null) {
            queueScreen.removeItem();
        }
    }

    private void showLanguageNotSupported() {
        if (queueScreen != null) {
            queueScreen.showLanguageNotSupported();
        }
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        // Paths are compared ignoring case, the first match wins, and unknown paths fall through
        // to the superclass.
        if (messageEvent.getPath().equalsIgnoreCase("/call_next")) {
            callNext();
        } else if (messageEvent.getPath().equalsIgnoreCase("/load_nps")) {
            loadNps();
        } else if (messageEvent.getPath().equalsIgnoreCase("/end_visit")) {
            endVisit();
        } else if (messageEvent.getPath().equalsIgnoreCase("/user_status")) {
            // With login disabled and a stored profile, the phone shows the settings-required
            // screen itself and sends no reply. Otherwise the reply is PROFILE_NOT_SET only when
            // login is enabled and a profile exists, and SYSTEM_SETTINGS_NOT_SET in the other two
            // cases. Replies carry the ordinal as a decimal string, so both sides need the same
            // enum order.
            if (!staffApp.isLoginEnabled()) {
                if (staffApp.getSessionStore().hasProfile()) {
                    showSettingsRequired();
                } else {
                    staffApp.getWearMessenger().sendMessage("/re_user_status", String.valueOf(WearUserStatus.SYSTEM_SETTINGS_NOT_SET.ordinal()));
                }
            } else {
                if (staffApp.getSessionStore().hasProfile()) {
                    staffApp.getWearMessenger().sendMessage("/re_user_status", String.valueOf(WearUserStatus.PROFILE_NOT_SET.ordinal()));
                } else {
                    staffApp.getWearMessenger().sendMessage("/re_user_status", String.valueOf(WearUserStatus.SYSTEM_SETTINGS_NOT_SET.ordinal()));
                }
            }

        } else if (messageEvent.getPath().equalsIgnoreCase("/queue_info")) {
            queueInfo();
        } else if (messageEvent.getPath().equalsIgnoreCase("/app_state")) {
            // Only ERROR is reported as such; every other state, including one that was never set,
            // is answered as NORMAL.
            if (staffApp.getAppState() == AppState.ERROR) {
                staffApp.getWearMessenger().sendMessage("/re_app_state", String.valueOf(AppState.ERROR.ordinal()));
            } else {
                staffApp.getWearMessenger().sendMessage("/re_app_state", String.valueOf(AppState.NORMAL.ordinal()));
            }
        } else if (messageEvent.getPath().equalsIgnoreCase("/utt_params")) {
            String values = new String(messageEvent.getData());
            // The payload is split on colons, so "en:42" gives language "en" and code "42". A
            // payload without a colon yields a single element, and reading data[1] then throws
            // ArrayIndexOutOfBoundsException.
            String data[] = values.split(":");
            String language = data[0];
            String uttCode = data[1];
            wearHelper.handleUttParams(language, uttCode);
        } else if (messageEvent.getPath().equalsIgnoreCase("/delete_notification")) {
            deleteNotification();
        } else if (messageEvent.getPath().equalsIgnoreCase("/wear_languages")) {
            String language = Locale.getDefault().getLanguage();

            // An empty payload makes the end index of the substring below -1, which throws
            // StringIndexOutOfBoundsException.
            String data = new String(messageEvent.getData());
            // The last character of the payload is dropped and a space is put before the first
            // entry, before splitting on commas.
            data = " " + data.substring(0, data.length() - 1);
            List<String> languages = Arrays.asList(data.split(","));

            // Each entry keeps its leading space, hence " " + language. For the data "en, fr,"
            // the list is [" en", " fr"], so both "en" and "fr" match.
            if (!languages.contains(" " + language)) {
                // Nothing happens when the language is found; only a mismatch reaches the queue
                // screen.
                showLanguageNotSupported();
            }
        } else {
            super.onMessageReceived(messageEvent);
        }
    }

    @Override
    public void onPeerConnected(Node peer) {
        super.onPeerConnected(peer);
        refresh();
    }

    @Override
    public void onPeerDisconnected(Node peer) {
        super.onPeerDisconnected(peer);
        removeItem();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        wearHelper = new WearSyncHelper(getApplicationContext());
        // Until these assignments run, staffApp and wearHelper are null; a service's onCreate is
        // called before it receives any messages.
        staffApp = (StaffApplication) getApplication();
    }
}
