/*
 * Holds process-wide state that activities and services reach through getApplication(). It keeps
 * lazily created helpers (a connectivity monitor, a session store, system info), references to the
 * current error pages, progress loader and web loader, and plain flags. The getters for the lazy
 * helpers create each one on first call and return that same instance afterwards, so every caller
 * shares it. onCreate initializes the WearMessenger singleton with this object as its connection
 * callbacks, makes the system the default settings owner, and installs a process-wide uncaught
 * exception handler.
 */
package com.raltarel.solo;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import common.wear.messaging.WearConnectionCallbacks;
import common.wear.messaging.WearMessenger;

import com.raltarel.solo.core.ActivityListener;
import com.raltarel.solo.core.AppState;
import com.raltarel.solo.core.ConnectionMode;
import com.raltarel.solo.core.SessionManager;
import com.raltarel.solo.helper.ScriptBridge;
import com.raltarel.solo.service.ConnectivityMonitor;
import com.raltarel.solo.system.SystemInfo;
import com.raltarel.solo.system.UncaughtExceptionReporter;
import com.raltarel.solo.ui.ActivityErrorPage;
import com.raltarel.solo.ui.ActivityProgressLoader;
import com.raltarel.solo.ui.ActivityWebLoader;

public class StaffApplication extends Application implements WearConnectionCallbacks {

    private WearMessenger wearMessenger = null;
    private SystemInfo systemInfo = null;
    private SessionManager sessionStore = null;
    private ConnectivityMonitor connectivityMonitor = null;
    private boolean networkBlocked;
    private boolean serverBlocked;
    private boolean loginEnabled = true;
    /**
     * Static, so the loader stored by setWebLoader is shared across the process rather than tied
     * to this object; setWebLoaderVisible(false) finishes whichever activity was stored last.
     */
    private static ActivityWebLoader webLoader;
    public int launchCount = 0;
    public ActivityListener listener;
    private ScriptBridge scriptBridge = null;
    private AppState appState = null;
    private ConnectionMode settingsOwner = null;
    private boolean loggingOut = false;
    public boolean maintenanceMode = false;
    private ActivityErrorPage errorPage = null;
    private ActivityErrorPage fallbackErrorPage = null; //this will be set when a server error occurs
    private ActivityProgressLoader progressLoader = null;

    // convert the first letter to upper case.
    private String capitalize(String text) {
        // Null and empty input both yield an empty string. Only the first character changes:
        // "acme" becomes "Acme", while "Acme" is returned as it is.
        if (text == null || text.length() == 0) {
            return "";
        }
        char first = text.charAt(0);
        if (Character.isUpperCase(first)) {
            return text;
        } else {
            return Character.toUpperCase(first) + text.substring(1);
        }
    }

    /**
     * Created on the first call with that caller's context; later calls return the same monitor
     * and ignore their context argument.
     */
    public ConnectivityMonitor getConnectivityMonitor(Context context) {
        if (connectivityMonitor == null) {
            connectivityMonitor = new ConnectivityMonitor(context);
        }
        return connectivityMonitor;
    }

    public ActivityErrorPage getErrorPage() {
        return errorPage;
    }

    /**
     * The callback's count is ignored, so launchCount is not changed by it.
     */
    @Override
    public void setLaunchCount(int count) {
    }

    @Override
    public void onSavedState(Bundle data) {
    }

    public void setAppState(AppState state) {
        appState = state;
    }

    public void setSettingsOwner(ConnectionMode owner) {
        settingsOwner = owner;
    }

    public void setScriptBridge(ScriptBridge bridge) {
        scriptBridge = bridge;
    }

    public void setErrorPage(ActivityErrorPage page) {
        errorPage = page;
    }

    public void setProgressLoader(ActivityProgressLoader loader) {
        progressLoader = loader;
    }

    public void setWebLoader(ActivityWebLoader loader) {
        webLoader = loader;
    }

    public void setLoginEnabled(boolean v) {
        loginEnabled = v;
    }

    public ActivityProgressLoader getProgressLoader() {
        return progressLoader;
    }

    public void setFallbackErrorPage(ActivityErrorPage page) {
        fallbackErrorPage = page;
    }

    public void setNetworkBlocked(boolean v) {
        networkBlocked = v;
    }

    public ActivityErrorPage getFallbackErrorPage() {
        return fallbackErrorPage;
    }

    public void setServerBlocked(boolean state) {
        serverBlocked = state;
    }

    /**
     * A null state is replaced with NORMAL and stored, so callers such as the wear /app_state
     * reply see NORMAL until setAppState supplies another value.
     */
    public AppState getAppState() {
        if (appState == null) {
            appState = AppState.NORMAL;
        }
        return appState;
    }

    public void setLoggingOut(boolean state) {
        loggingOut = state;
    }

    /**
     * The model alone is used when it already begins with the manufacturer name, so the name is
     * not repeated: manufacturer "acme" with model "acme X1" gives "Acme X1", and with model "X1"
     * it also gives "Acme X1". The prefix test is case-sensitive.
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    public void setWebLoaderVisible(boolean visible) {
        if (visible) {
            Intent intent = new Intent(this, ActivityWebLoader.class);
            // An Application is not an activity, so starting an activity from here needs a new
            // task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            //close web dialog if it's showing
            if (getWebLoader() != null) {
                // Finishes the last loader passed to setWebLoader; nothing happens if none was
                // ever stored.
                getWebLoader().finish();
            }
        }
    }

    public WearMessenger getWearMessenger() {
        return wearMessenger;
    }

    public SessionManager getSessionStore() {
        if (sessionStore == null) {
            // Built once, with the application itself as context, and shared by all callers.
            sessionStore = new SessionManager(this);
        }
        return sessionStore;
    }

    public ConnectionMode getSettingsOwner() {
        return settingsOwner;
    }

    public ScriptBridge getScriptBridge() {
        return scriptBridge;
    }

    public ActivityWebLoader getWebLoader() {
        return webLoader;
    }

    public SystemInfo getSystemInfo() {
        if (systemInfo == null) {
            systemInfo = new SystemInfo();
        }
        return systemInfo;
    }

    public boolean isLoginEnabled() {
        return loginEnabled;
    }

    public boolean isNetworkBlocked() {
        return networkBlocked;
    }

    public boolean isServerBlocked() {
        return serverBlocked;
    }

    public boolean isLoggingOut() {
        return loggingOut;
    }

    @Override
    public void onCreate() {
        // The messenger gets this object as its connection callbacks, and this happens before
        // super.onCreate runs.
        wearMessenger = WearMessenger.getInstance();
        wearMessenger.initialize(getApplicationContext(), this);
        //By default the system settings owns all requests
        setSettingsOwner(ConnectionMode.SYSTEM);

        super.onCreate();

        // Threads without their own handler now report uncaught exceptions through this reporter.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionReporter(getApplicationContext()));
    }
}
