/*
 * Registers a lockScreenReceiver for screen-on broadcasts for as long as the service exists and
 * unregisters it on destroy; binding is not supported, since onBind returns null.
 */
package com.raltarel.solo.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.raltarel.solo.system.lockScreenReceiver;

public class ScreenLockService extends Service {


    BroadcastReceiver lockReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {

        // Screen-on broadcasts reach only receivers registered at runtime, not ones declared in
        // the manifest.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        lockReceiver = new lockScreenReceiver();
        registerReceiver(lockReceiver, filter);
        super.onCreate();
    }

    @Override
    public void onDestroy() {

        unregisterReceiver(lockReceiver);
        super.onDestroy();

    }
}
