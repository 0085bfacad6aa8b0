/*
 * Callback contract for lifecycle events (start, stop, pause, resume, close) and for incoming JSON
 * objects, counts, WearMessage objects and plain text.
 */
package wear.qmatic.com.wearconnect.util;

import org.json.JSONObject;
import wear.qmatic.com.wearconnect.entity.WearMessage;

/**
 * Wear event listener interface
 */

public interface WearEventListener {
    void onStarted();

    void onStopped();

    void onPaused();

    void onResumed();

    void onClosed();

    /**
     * The added, removed, updated, received and changed variants each take a JSONObject.
     */
    void onJsonAdded(JSONObject json);

    void onJsonRemoved(JSONObject json);

    void onJsonUpdated(JSONObject json);

    void onJsonReceived(JSONObject json);

    void onJsonChanged(JSONObject json);

    void onCountReceived(Integer count);

    void onMessageReceived(WearMessage message);

    void onTextReceived(String text);
}
