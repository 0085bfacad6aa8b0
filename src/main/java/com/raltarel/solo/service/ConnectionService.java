package com.raltarel.solo.service;

import com.raltarel.solo.ui.ActivityMain;

/**
 * While started, shows a screen's connection progress when the network goes and clears it when
 * the network is back, through the screen's StatusListener methods.
 */
public class ConnectionService implements ErrorPageListener {

    private final ActivityMain main;
    private final ConnectivityMonitor monitor;

    public ConnectionService(ActivityMain main) {
        this.main = main;
        monitor = new ConnectivityMonitor(main);
    }

    public void start() {
        // The listener is added before registering, so a broadcast delivered right at registration
        // is not missed.
        monitor.addListener(this);
        monitor.start();
    }

    public void stop() {
        monitor.removeListener(this);
        monitor.stop();
    }

    @Override
    public void onNetworkStateChanged(boolean isWifiConnected, boolean isMobileNetwork, boolean isOtherNetwork) {
        // Any kind of connected network counts, and all three flags false means offline.
        if (isWifiConnected || isMobileNetwork || isOtherNetwork) {
            main.refreshDialog();
        } else {
            main.showConnectionProgress();
        }
    }
}
