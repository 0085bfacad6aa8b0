/*
 * connect adds this object as a listener on the Wearable message client and disconnect removes it.
 * Between the two, each message's bytes are decoded with the platform default charset and passed
 * to every callback in the order the callbacks were added.
 */
package wear.qmatic.com.wearconnect.services;

import android.content.Context;

import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;

import java.util.ArrayList;

import wear.qmatic.com.wearconnect.util.MessageCallback;

/**
 * Listens for Wearable messages while connected and hands each message's text to the callbacks.
 */
public class WearConnection implements MessageClient.OnMessageReceivedListener {
    private final Context context;
    private final ArrayList<MessageCallback> callbacks = new ArrayList<MessageCallback>();

    public WearConnection(Context context) {
        this.context = context;
    }

    public void connect() {
        Wearable.getMessageClient(context).addListener(this);
    }

    public void disconnect() {
        Wearable.getMessageClient(context).removeListener(this);
    }

    public void addMessageCallback(MessageCallback callback) {
        // A callback added twice is called twice for each message.
        callbacks.add(callback);
    }

    public void removeMessageCallback(MessageCallback callback) {
        // ArrayList.remove drops only the first matching entry.
        callbacks.remove(callback);
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        // Only the text is passed on, not the path.
        String text = new String(messageEvent.getData());
        for (MessageCallback callback : callbacks) {
            callback.onMessage(text);
        }
    }
}
