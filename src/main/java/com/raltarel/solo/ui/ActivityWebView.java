/*
 * Main screen hosting the WebView that shows the queue server's web UI, with JavaScript, DOM
 * storage and the ScriptBridge exposed to pages. Opened without extras it builds and loads the
 * page; opened with extras it finishes and reruns the start-screen decision. While resumed it
 * listens to ConnectivityMonitor: a restored network re-fetches the config URL, and a lost one
 * opens the error page and reports the ERROR state through the wear messenger. Base-class session,
 * timer and logout callbacks are posted to the UI thread as runnables. During logout the screen
 * registers itself as the shared connection callback.
 */
package com.raltarel.solo.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.raltarel.solo.R;
import com.raltarel.solo.core.AppState;
import com.raltarel.solo.helper.AppWebViewClient;
import com.raltarel.solo.helper.ScriptBridge;
import com.raltarel.solo.service.ConnectivityMonitor;
import com.raltarel.solo.service.ErrorPageListener;
import com.raltarel.solo.system.ErrorPageTimerHolder;
import com.raltarel.solo.system.ServerClient;

public class ActivityWebView extends ActivityMain implements ErrorPageListener, ErrorPageTimerHolder {

    public WebView webView;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Static, so the count is shared across instances. It is reset to 0 each time the page is
     * built.
     */
    static int startCount;
    ConnectivityMonitor connectivityMonitor;

    @Override
    public void refreshTimerList() {
        // Posts the runnable to the UI thread and shows any exception as a long toast instead of
        // throwing it. The session callbacks below follow the same pattern.
        try {
            runOnUiThread(new RefreshTimerRunnable(this));
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void requestUserRefresh() {
        try {
            runOnUiThread(new UserRefreshRunnable(this));

        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public boolean isReady() {
        onConnectionLost();
        return false;
    }

    @Override
    public void callSessionExpired() {
        try {
            runOnUiThread(new SessionExpiredRunnable(this));
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();

        }

    }

    @Override
    public void showSessionExpiredInfo() {
        try {
            runOnUiThread(new SessionExpiredInfoRunnable(this));
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }


    }

    @Override
    public void callSessionLogout() {
        try {
            runOnUiThread(new SessionLogoutRunnable(this));
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A screen started with request code 1 that returns RESULT_CANCELED sends the user to
        // login, flagged as a logout.
        if (requestCode == 1 && resultCode == RESULT_CANCELED)
            openLogin(true);

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getExtras();

        // From here on, isCallbackReady on any ActivityMain screen calls this screen's isReady.
        if (this.app.isLoggingOut()) {
            setConnectionCallback(this);
        }
        if (b == null) {
            startCount = 0;
            setContentView(R.layout.web_view);
            webView = (WebView) findViewById(R.id.web_view);
            this.app.getSystemInfo().setWebView(this.webView);
            finishCurrentActivity();

            if (app.maintenanceMode)
                app.setWebLoaderVisible(true);
            connectivityMonitor = this.app.getConnectivityMonitor(this);
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            prefsEditor = prefs.edit();
            // Remote WebView debugging follows the app's debuggable flag, on KitKat and later
            // where the call exists.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
                WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            // Pages are loaded without the cache, so each load goes to the server.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setAllowFileAccess(true);


            // File access stays on, but file URLs may not read other files or any other origin.
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setAllowContentAccess(true);
            webView.getSettings().setJavaScriptEnabled(true);

            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebChromeClient(new AppWebChromeClient(this));
        	
        		// The bridge must be stored on the application before addJavascriptInterface,
        		// which exposes it to page scripts as window.Android.
        		app.setScriptBridge(new ScriptBridge(app.getApplicationContext(), this));

            webView.addJavascriptInterface(this.app.getScriptBridge(),
                    "Android");
            webView.setWebViewClient(new AppWebViewClient(app, this));

            // If the installed version code differs from the stored one, the cache is cleared and
            // the new code saved. For example, stored 41 and installed 42 clears the cache once
            // and stores 42.
            try {
                int currentVersion = getPackageManager().getPackageInfo(
                        getPackageName(), 0).versionCode;
                if (currentVersion != this.app.getSessionStore().getVersionCode()) {
                    this.app.getSystemInfo().getWebView().clearCache(true);
                    this.app.getSessionStore().setVersionCode(currentVersion);

                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Loads the stored web URL, then turns login off and clears the server-blocked flag
            // while this screen exists. onDestroy turns login back on.
            this.app.getSystemInfo().loadUrl(this.app.getSessionStore().getWebUrl());
            app.setLoginEnabled(false);
            app.setServerBlocked(false);
        } else {
            finish();
            openStartScreen();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sends /destroy_mc to the wear side, turns login back on and unloads the page with
        // about:blank. Clearing the shared callback makes later isCallbackReady checks pass.
        app.getWearMessenger().sendMessage("/destroy_mc", "true");
        app.setLoginEnabled(true);
        if (webView != null)
            webView.loadUrl("about:blank");
        clearCallback();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back (the first press, not an auto-repeat) sends the whole task to the background
        // instead of destroying this screen, so the page stays loaded.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNetworkStateChanged(boolean isWifiConnected,
                                      boolean isMobileNetwork, boolean isOtherNetwork) {
        Log.d("Internet", "wifi : " + isWifiConnected + " mobileData : "
                + isMobileNetwork);
        // Any network type triggers a config fetch handled by NetworkConfigListener. With no
        // network, the error page opens with request code 3, the network flag and a hidden back
        // button, and the ERROR ordinal is sent under /re_app_state.
        if (isWifiConnected || isMobileNetwork || isOtherNetwork)
            ServerClient.getInstance(ActivityWebView.this).get(
                    this.app.getSessionStore().getConfigUrl(),
                    new NetworkConfigListener(this));

        else if (!isWifiConnected && !isMobileNetwork && !isOtherNetwork) {
            if (!isWifiConnected && !isMobileNetwork && !isOtherNetwork) {
                showError(getString(R.string.error_server_with_internet), 3,
                        true, true);
                app.setAppState(AppState.ERROR);
                app.getWearMessenger().sendMessage(
                        "/re_app_state",
                        String.valueOf(AppState.ERROR
                                .ordinal()));

            }

        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only the From_Notification key matters here. If it is present, /open_mc with value true
        // is sent through the wear messenger.
        Bundle b = intent.getExtras();
        if (b != null) {
            if (b.containsKey("From_Notification"))
                app.getWearMessenger().sendMessage("/open_mc", "true");
        }


    }

    @Override
    public void onPause() {
        // Pause and resume work as a pair. networkBlocked is true only while the screen is
        // resumed. The monitor is stopped and detached on pause, and started and attached on
        // resume.
        super.onPause();
        app.setNetworkBlocked(false);
        connectivityMonitor.removeListener(this);
        connectivityMonitor.stop();
    }

    @Override
    public void onResume() {
        super.onResume();

        app.setNetworkBlocked(true);
        connectivityMonitor.start();
        connectivityMonitor.addListener(this);
        // A server-blocked flag set while the screen was away opens login as a logout. The flag is
        // cleared first so this happens once.
        if (app.isServerBlocked()) {
            app.setServerBlocked(false);
            openLogin(true);

        }
        // Runs on every resume, posting the connection-restored runnable to the UI thread.
        onConnectionRestored();

    }

    void onConnectionLost() {

        runOnUiThread(new ConnectionLostRunnable(this));

    }

    private void onConnectionRestored() {
        runOnUiThread(new ConnectionRestoredRunnable(this));


    }

    /**
     * Fetches the config URL in the background. ServerPingListener reaches this screen through
     * getActivity.
     */
    class ServerPingTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            ServerClient.getInstance(ActivityWebView.this).get(
                    ActivityWebView.this.app.getSessionStore().getConfigUrl(),
                    new ServerPingListener(this));
            return null;
        }

        ActivityWebView getActivity() {
            return ActivityWebView.this;
        }

    }

}
