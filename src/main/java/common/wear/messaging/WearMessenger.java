/*
 * A process-wide singleton that must be given a context and callbacks through initialize before
 * register, unregister or sendMessage, because each of them uses those fields. register and
 * unregister report watch counts to the callbacks, and sendMessage looks up the connected nodes
 * afresh on every call.
 */
package common.wear.messaging;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import java.util.List;

/**
 * Sends the phone's messages to every connected watch through Play services Wearable. A send that
 * finds no Play services or no watch is dropped.
 */
public class WearMessenger {

    private static final String TAG = "WearMessenger";
    private static WearMessenger instance;

    private Context context;
    private WearConnectionCallbacks callbacks;

    /**
     * Synchronized, so two threads asking at once still get a single instance.
     */
    public static synchronized WearMessenger getInstance() {
        if (instance == null) {
            instance = new WearMessenger();
        }
        return instance;
    }

    public void initialize(Context context, WearConnectionCallbacks callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    /**
     * Reports the number of connected watches to the callbacks.
     */
    public void register() {
        Wearable.getNodeClient(context).getConnectedNodes().addOnSuccessListener(new OnSuccessListener<List<Node>>() {
            @Override
            public void onSuccess(List<Node> nodes) {
                callbacks.setLaunchCount(nodes.size());
            }
        });
    }

    public void unregister() {
        // Reports zero without asking Play services.
        callbacks.setLaunchCount(0);
    }

    public void sendMessage(final String path, String data) {
        Log.d(TAG, "sendMessage " + path + " " + data);
        // Null data is sent as an empty payload, and text is encoded with the platform default
        // charset.
        final byte[] payload = data == null ? new byte[0] : data.getBytes();
        Wearable.getNodeClient(context).getConnectedNodes().addOnSuccessListener(new OnSuccessListener<List<Node>>() {
            @Override
            public void onSuccess(List<Node> nodes) {
                // The payload goes to each node the lookup returned; with no node connected, the
                // loop sends nothing.
                for (Node node : nodes) {
                    Wearable.getMessageClient(context).sendMessage(node.getId(), path, payload);
                }
            }
        });
    }
}
