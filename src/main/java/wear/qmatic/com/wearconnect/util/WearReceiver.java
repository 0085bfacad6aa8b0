package wear.qmatic.com.wearconnect.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver of the watch application.
 */
public class WearReceiver extends BroadcastReceiver {
    final WearApplication app;

    /**
     * The application is passed to the constructor, so the system cannot create this receiver from
     * the manifest; it has to be registered in code.
     */
    public WearReceiver(WearApplication app) {
        this.app = app;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // WearApplication registers this receiver with an empty filter, so no broadcast arrives.
    }
}
