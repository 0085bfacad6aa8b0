/*
 * Holds app-wide state: a lazily created UserSession and WearConnection, a resumed flag, and shake
 * handling. onCreate builds a ShakeDetector, initialises its sensor, applies the current
 * shakeEnabled setting and registers a WearReceiver. Shake events arrive through onShake and are
 * passed on to the ShakeCallback, if one is set.
 */
package wear.qmatic.com.wearconnect.util;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.util.Log;
import wear.qmatic.com.wearconnect.entity.UserSession;
import wear.qmatic.com.wearconnect.services.WearConnection;

/**
 * Wear application class
 */

public class WearApplication extends Application implements ShakeDetector.ShakeListener {

    // Wear connection, created on first use
    WearConnection wearConnection;

    BroadcastReceiver receiver = null;

    // User session, created on first use
    private UserSession session = null;

    // Shake callback listener
    private ShakeCallback listener = null;

    /**
     * Changing this has no effect until registerShakeListener is called, and it is false during
     * onCreate, so shake detection starts off.
     */
    boolean shakeEnabled = false;

    @Override
    public void onShake() {
        if (listener != null)
            listener.onShakeDetected();
    }

    public void setListener(ShakeCallback listener) {
        this.listener = listener;
    }

    public void setShakeEnabled(boolean shakeEnabled) {
        this.shakeEnabled = shakeEnabled;
    }

    private ShakeDetector shakeDetector;

    //Check if the activity is resumed
    private boolean resumed;

    public void onActivityPaused() {
        resumed = false;
        Log.d("base" , "activityPaused");
    }

    public void onActivityResumed() {
        resumed = true;
        Log.d("base" , "activityResumed");
    }

    /**
     * Built on the first call with this Application as context and returned as is afterwards.
     */
    public UserSession getSession() {
        if (session == null)
            session = new UserSession(this);
        return session;
    }

    /**
     * Same lazy pattern, but built with the application context.
     */
    public WearConnection getWearConnection() {
        if (wearConnection == null) {
            wearConnection = new WearConnection(getApplicationContext());
        }
        return wearConnection;
    }

    public boolean isResumed() {
        return resumed;
    }

    /**
     * Requires onCreate to have run, since shakeDetector is null before then. Enabling registers
     * this object with the detector, and disabling clears the listener and unregisters the sensor.
     */
    public void registerShakeListener()
    {
        if (shakeEnabled)
            shakeDetector.setShakeListener(this);
        else
            shakeDetector.removeShakeListener();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        shakeDetector = new ShakeDetector();
        shakeDetector.initSensor(this);
        registerShakeListener();
        receiver = new WearReceiver(this);
        IntentFilter filter = new IntentFilter();
        this.registerReceiver(receiver, filter);
    }

}
