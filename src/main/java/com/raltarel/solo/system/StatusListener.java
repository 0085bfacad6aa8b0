package com.raltarel.solo.system;

/**
 * Connection status callbacks of a screen.
 */
public interface StatusListener {
    /**
     * ConnectionService calls these from the connectivity broadcast, on the main thread.
     */
    void showConnectionProgress();

    void refreshDialog();
}
