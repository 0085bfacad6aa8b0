package com.raltarel.solo.service;

/**
 * Told by ConnectivityMonitor which kinds of network are connected after each change.
 */
public interface ErrorPageListener {
    /**
     * At most one flag is true per call, and all three false means no connection.
     */
    void onNetworkStateChanged(boolean isWifiConnected, boolean isMobileNetwork, boolean isOtherNetwork);
}
