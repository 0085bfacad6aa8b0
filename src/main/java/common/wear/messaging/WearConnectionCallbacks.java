package common.wear.messaging;

import android.os.Bundle;

/**
 * What WearMessenger tells the application about its watch connection.
 */
public interface WearConnectionCallbacks {
    /**
     * Gets the number of connected watches, and 0 when the messenger unregisters.
     */
    void setLaunchCount(int count);

    void onSavedState(Bundle data);
}
