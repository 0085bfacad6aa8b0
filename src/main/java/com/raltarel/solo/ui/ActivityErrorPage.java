/*
 * Shows an error message whose kind comes from intent extras, and registers itself with the
 * application as the error page, or as the fallback page for server errors. For network and server
 * errors it listens to the shared ConnectivityMonitor only while resumed. When any network
 * returns, it requests the stored server address and leaves the outcome to ErrorRedirectCallback.
 * The back button routes to settings, to login or back to the caller depending on the extras. A
 * one-hour timer sends the user to the login screen if the page is still alive by then.
 */
package com.raltarel.solo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raltarel.solo.R;
import com.raltarel.solo.StaffApplication;
import com.raltarel.solo.core.ConnectionMode;
import com.raltarel.solo.service.ConnectivityMonitor;
import com.raltarel.solo.service.ErrorPageListener;
import com.raltarel.solo.system.ErrorPageTimerHolder;
import com.raltarel.solo.system.ServerClient;

import java.util.Timer;
import java.util.TimerTask;

public class ActivityErrorPage extends ActivityMain implements ErrorPageListener {

    boolean networkError = false;
    boolean serverError = false;
    boolean backHide = false;
    boolean redirectToUserSettings = false;
    boolean redirectToSystemSettings = false;
    StaffApplication staffApp;
    ConnectivityMonitor connectivityMonitor;
    Timer timer;
    ErrorPageTimerHolder errorTimer = null;

    final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    final void finishWithCancel() {
        Intent intent = new Intent();
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onNetworkStateChanged(boolean isWifiConnected, boolean isMobileNetwork, boolean isOtherNetwork) {
        // No request is made while all three network kinds are off; any one of them being up
        // triggers a server check.
        if (isWifiConnected || isMobileNetwork || isOtherNetwork) {
            //send a request to check server access
            ServerClient.getInstance(this).get(((StaffApplication) getApplication()).getSessionStore().getServerAddress(), new ErrorRedirectCallback(this));
        }
    }

    //On back click redirect to user settings or system settings
    //Or where the activity was launched from.
    public void backClick(View view) {
        // A network error or the system-settings redirect takes priority over the user-settings
        // redirect; with none of them set, the page finishes with RESULT_CANCELED.
        if (networkError || redirectToSystemSettings) {
            openSettings();
        } else if (redirectToUserSettings) {
            openLoginScreen();
        } else {
            finishWithCancel();
        }
    }

    @Override
    public void onBackPressed() {

        // For network and server errors the hardware back key is swallowed, so the user leaves
        // only through the button or once the connection recovers.
        if (networkError || serverError) {
            return;
        }

        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.error_screen);
        //get the controller
        connectivityMonitor = ((StaffApplication) getApplication()).getConnectivityMonitor(this);

        TextView title = (TextView) findViewById(R.id.tv_err_title);
        TextView msg = (TextView) findViewById(R.id.tv_error);
        Button cancel = (Button) findViewById(R.id.btnCancel);
        staffApp = (StaffApplication) getApplication();

        //Get the call context
        String message = getIntent().getStringExtra("error_msg");

        //which type of error was this?
        networkError = getIntent().hasExtra("networkError");
        // These flags test presence only, so an extra sent with the value false still counts as
        // set.
        serverError = getIntent().hasExtra("serverError");
        backHide = getIntent().hasExtra("backHide"); //to know whether cancel button should be hide
        redirectToUserSettings = getIntent().hasExtra("redirectToUserSettings"); //redirect to user settings on back
        redirectToSystemSettings = getIntent().hasExtra("redirectToSystemSettings");

        msg.setText(message);
        // Uses the system_settings string when the system owns requests and user_settings
        // otherwise; getSettingsOwner() must not return null here, and the application sets SYSTEM
        // at startup.
        title.setText(getString(ConnectionMode.SYSTEM.name().equalsIgnoreCase(staffApp.getSettingsOwner().name()) ? R.string.system_settings : R.string.user_settings));

        if (serverError) {
            staffApp.setFallbackErrorPage(this);
        } else {
            staffApp.setErrorPage(this);
        }

        cancel.setVisibility(backHide ? View.GONE : View.VISIBLE);

        timer = new Timer();
        // 1000 * 60 * 60 is 3,600,000 ms, one hour; the task runs once and is cancelled in
        // onDestroy.
        timer.schedule(new TimeoutTask(), 1000 * 60 * 60);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Removing the listener and stopping the monitor pair with the start and addListener calls
        // in onResume, so the monitor runs only while this page is in front.
        if (networkError || serverError) {
            connectivityMonitor.removeListener(this);
            connectivityMonitor.stop();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        finishCurrentActivity();

        if (networkError || serverError) {
            connectivityMonitor.start();
            connectivityMonitor.addListener(this);
        }
    }

    @Override
    public void openSettings() {
        Intent intent = new Intent(this, ActivitySettings.class);
        // Clearing the task removes this page and every activity behind it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void openLoginScreen() {
        Intent intent = new Intent(this, ActivityLogin.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    class TimeoutTask extends TimerTask {

        @Override
        public void run() {

            // Timer tasks run on the timer's own thread, so the navigation is posted to the UI
            // thread.
            ActivityErrorPage.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    openLoginScreen();
                }
            });
        }
    }
}
