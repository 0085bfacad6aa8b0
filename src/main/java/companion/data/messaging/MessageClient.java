/*
 * A process-wide singleton: init stores the context and listener and takes the Wearable clients
 * that sendMessage then uses, so sendMessage before init has no clients to use. The listener is
 * held only to be handed out through getListener, which MessageHandler reads.
 */
package companion.data.messaging;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeClient;
import com.google.android.gms.wearable.Wearable;

import java.util.List;

/**
 * Sends messages to every connected node through Play services Wearable. A failed lookup or send
 * is dropped.
 */
public class MessageClient {
    private static MessageClient instance;
    private Context context;
    private MessageClientListener listener;
    private NodeClient nodeClient;
    private com.google.android.gms.wearable.MessageClient messageClient;

    public static MessageClient getInstance() {
        if (instance == null) {
            instance = new MessageClient();
        }
        return instance;
    }

    public void init(Context context, MessageClientListener listener) {
        this.context = context;
        this.listener = listener;
        // reconnect runs last, after context is set, because it builds the clients from that
        // context.
        reconnect();
    }

    public MessageClientListener getListener() {
        return listener;
    }

    /**
     * Takes fresh Wearable clients for the context given to init.
     */
    public void reconnect() {
        nodeClient = Wearable.getNodeClient(context);
        messageClient = Wearable.getMessageClient(context);
    }

    public void sendMessage(final String path, String data) {
        Log.d("MessageClient", path + " " + data);
        // Unlike an empty string, null data is passed on as a null payload.
        final byte[] payload = data == null ? null : data.getBytes();
        nodeClient.getConnectedNodes().addOnSuccessListener(new OnSuccessListener<List<Node>>() {
            @Override
            public void onSuccess(List<Node> nodes) {
                // Sends to each node found at the time of the call.
                for (Node node : nodes) {
                    messageClient.sendMessage(node.getId(), path, payload);
                }
            }
        });
    }
}
