package companion.data.messaging;

import android.os.Bundle;

/**
 * Callbacks for the phone's replies to the watch's status and state requests.
 */
public interface MessageClientListener {
    /**
     * status is the number the phone sent, read as a WearUserStatus ordinal.
     */
    void onStatusChanged(int status);

    void onStateRestored(Bundle state);
}
