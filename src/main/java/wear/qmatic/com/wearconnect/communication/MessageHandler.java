/*
 * Every message is decoded to text, matched on its path ignoring case and turned into one call.
 * The two reply paths go to the MessageClient listener as an app-state bundle or a status number.
 * The other paths go to the registered WearEventListener with no data, parsed JSON, a count, queue
 * figures or the raw text. Nothing is delivered until a screen has registered and MessageClient
 * has a listener, and a payload that fails to parse drops only that message.
 */
package wear.qmatic.com.wearconnect.communication;

import android.os.Bundle;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

import org.json.JSONException;
import org.json.JSONObject;

import companion.data.messaging.MessageClient;
import companion.data.messaging.MessageClientListener;
import wear.qmatic.com.wearconnect.entity.WearMessage;
import wear.qmatic.com.wearconnect.util.WearEventListener;

/**
 * Receives the phone's messages and hands each to the registered screen as the callback it stands
 * for. The phone's own replies go to the MessageClient's listener.
 */
public class MessageHandler extends WearableListenerService {

    // Sent by the phone itself
    public static final String PATH_APP_STATE = "/re_app_state";
    public static final String PATH_USER_STATUS = "/re_user_status";
    public static final String PATH_CLOSED = "/destroy_mc";
    public static final String PATH_OPENED = "/open_mc";

    // Sent by the page through the phone's bridge
    public static final String PATH_STOPPED = "/stopped";
    public static final String PATH_PAUSED = "/paused";
    public static final String PATH_RESUMED = "/resumed";
    public static final String PATH_VISIT_ENDED = "/visit_ended";
    public static final String PATH_VISIT_CALLED = "/visit_called";
    public static final String PATH_VISIT_DATA = "/visit_data";
    public static final String PATH_CUSTOMER = "/customer";
    public static final String PATH_SETTINGS = "/settings";
    public static final String PATH_SCREEN = "/screen";
    public static final String PATH_QUEUE = "/queue_status";
    public static final String PATH_MESSAGE = "/message";

    /**
     * Static, so every service instance reaches the screen that registered last.
     */
    private static WearEventListener listener;

    /**
     * Replaces any screen registered before; passing null stops delivery, because
     * onMessageReceived then returns early.
     */
    public static void register(WearEventListener eventListener) {
        listener = eventListener;
    }

    /**
     * Shows text on the registered screen directly, the same call a /message message makes; with
     * no screen registered, it does nothing.
     */
    public static void showMessage(String message) {
        if (listener != null) {
            listener.onTextReceived(message);
        }
    }

    /**
     * Builds queue figures from the page's JSON. getString coerces numbers, so {"queueSize": 3}
     * gives "3"; a missing key throws JSONException and the caller drops the whole message.
     */
    private static WearMessage readQueue(JSONObject json) throws JSONException {
        WearMessage message = new WearMessage();
        message.queueSize = json.getString("queueSize");
        message.waitingTime = json.getString("waitingTime");
        message.maxNoWaitingCustomers = json.getString("maxNoWaitingCustomers");
        message.maxWaitingTime = json.getString("maxWaitingTime");
        message.showQueueInfo = json.getBoolean("showQueueInfo");
        message.enabled = json.getBoolean("enabled");
        return message;
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        String path = messageEvent.getPath();
        // A message with no data reads as an empty string, which the number paths reject with a
        // NumberFormatException and the JSON paths with a JSONException; bytes are decoded with
        // the default charset.
        String data = messageEvent.getData() == null ? "" : new String(messageEvent.getData());
        MessageClientListener client = MessageClient.getInstance().getListener();
        // Both targets are required, even for paths that use only one of them.
        if (listener == null || client == null) {
            return;
        }
        try {
            // The path checks run in order and the first match wins; paths that differ only in
            // case take the same branch.
            if (path.equalsIgnoreCase(PATH_APP_STATE)) {
                Bundle state = new Bundle();
                // For example, data "2" becomes appState 2 in the bundle.
                state.putInt("appState", Integer.parseInt(data));
                client.onStateRestored(state);
            } else if (path.equalsIgnoreCase(PATH_USER_STATUS)) {
                client.onStatusChanged(Integer.parseInt(data));
            } else if (path.equalsIgnoreCase(PATH_CLOSED)) {
                listener.onClosed();
            } else if (path.equalsIgnoreCase(PATH_OPENED)) {
                listener.onStarted();
            } else if (path.equalsIgnoreCase(PATH_STOPPED)) {
                listener.onStopped();
            } else if (path.equalsIgnoreCase(PATH_PAUSED)) {
                listener.onPaused();
            } else if (path.equalsIgnoreCase(PATH_RESUMED)) {
                listener.onResumed();
            } else if (path.equalsIgnoreCase(PATH_VISIT_ENDED)) {
                listener.onJsonAdded(new JSONObject(data));
            } else if (path.equalsIgnoreCase(PATH_VISIT_CALLED)) {
                listener.onJsonRemoved(new JSONObject(data));
            } else if (path.equalsIgnoreCase(PATH_VISIT_DATA)) {
                listener.onJsonReceived(new JSONObject(data));
            } else if (path.equalsIgnoreCase(PATH_CUSTOMER)) {
                listener.onJsonChanged(new JSONObject(data));
            } else if (path.equalsIgnoreCase(PATH_SETTINGS)) {
                listener.onJsonUpdated(new JSONObject(data));
            } else if (path.equalsIgnoreCase(PATH_SCREEN)) {
                listener.onCountReceived(Integer.valueOf(data));
            } else if (path.equalsIgnoreCase(PATH_QUEUE)) {
                listener.onMessageReceived(readQueue(new JSONObject(data)));
            } else if (path.equalsIgnoreCase(PATH_MESSAGE)) {
                listener.onTextReceived(data);
            } else {
                // Paths not listed fall through to the base service's handling.
                super.onMessageReceived(messageEvent);
            }
        } catch (JSONException | NumberFormatException e) {
            // A payload that can't be read is dropped
            e.printStackTrace();
        }
    }
}
