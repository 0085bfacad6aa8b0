/*
 * Looks up connected Wearable nodes and blocks the calling thread while doing it: it waits up to
 * one second for the client to connect, then awaits the node list. When a node is connected, the
 * first node's id goes to onFailure; when none is, onSuccess receives a fixed text. Any exception
 * is swallowed, and then no callback fires.
 */
package wear.qmatic.com.wearconnect.ui;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.util.List;
import java.util.concurrent.TimeUnit;

class ConnectedNodeLookup implements Runnable {
    final GoogleApiClient client;
    final BaseActivity.ResultCallback callback;
    final BaseActivity owner;

    ConnectedNodeLookup(BaseActivity baseActivity, GoogleApiClient apiClient, BaseActivity.ResultCallback callback) {
        owner = baseActivity;
        client = apiClient;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {

            client.blockingConnect(1000, TimeUnit.MILLISECONDS);

            NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(client).await();
            List<Node> wearables = nodes.getNodes();
            if (wearables.size() > 0) {
                String id = wearables.get(0).getId();
                callback.onFailure(id);
            } else {
                callback.onSuccess("no wearables found");
            }
            // Reached only when nothing above has thrown.
            client.disconnect();
        } catch (Exception e) {
            // Lookup failures are ignored
        }
    }
}
