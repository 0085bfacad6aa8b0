/*
 * CONNECTIVITY_ACTION broadcasts are received only between start and stop, and each one is turned
 * into three network-type flags for every listener. The started flag keeps registration and
 * unregistration paired, since unregistering a receiver that is not registered throws. The
 * listener list holds no duplicates.
 */
package com.raltarel.solo.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

/**
 * Watches the device's network connection while started and tells its listeners, after each
 * change, whether Wi-Fi, mobile data or another network is connected.
 */
public class ConnectivityMonitor extends BroadcastReceiver {

    private final Context context;
    private final ArrayList<ErrorPageListener> listeners = new ArrayList<ErrorPageListener>();
    private boolean started;

    public ConnectivityMonitor(Context context) {
        // Registration is held on the application context, so it does not end with the screen that
        // created the monitor; stop must still be called.
        this.context = context.getApplicationContext();
    }

    private NetworkInfo getActiveNetwork() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    public boolean isConnected() {
        NetworkInfo info = getActiveNetwork();
        return info != null && info.isConnected();
    }

    public void start() {
        if (!started) {
            context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            started = true;
        }
    }

    public void stop() {
        if (started) {
            context.unregisterReceiver(this);
            started = false;
        }
    }

    public void addListener(ErrorPageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ErrorPageListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        NetworkInfo info = getActiveNetwork();
        boolean connected = info != null && info.isConnected();
        // When connected, exactly one of the three flags is true (Ethernet, for example, counts as
        // other); without an active network all three are false.
        boolean wifi = connected && info.getType() == ConnectivityManager.TYPE_WIFI;
        boolean mobile = connected && info.getType() == ConnectivityManager.TYPE_MOBILE;
        boolean other = connected && !wifi && !mobile;
        // Looping over a copy lets a listener add or remove listeners during its callback without
        // a ConcurrentModificationException.
        for (ErrorPageListener listener : new ArrayList<ErrorPageListener>(listeners)) {
            listener.onNetworkStateChanged(wifi, mobile, other);
        }
    }
}
