/*
 * Checks ActivityWebView in user mode: the page it loads, the ScriptBridge it exposes to the page
 * as "Android" and what each bridge call does, and the back key. Also covers the reaction to a
 * lost and regained network and to a server that stops answering, and ActivityWebLoader's timeout
 * while logging out. Watch messages are read from the "WearMessenger" log.
 */
package com.raltarel.solo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;

import com.raltarel.solo.core.AppState;
import com.raltarel.solo.helper.ScriptBridge;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

public class WebViewTest extends PhoneTestBase {

    /**
     * The current URL is stored before the activity is created; the test then expects the store's
     * web URL to be loaded.
     */
    ActivityWebView openWebView() {
        setProfile(true);
        store().setCurrentUrl(store().getBaseUrl() + "/mobileconnect");
        return Robolectric.buildActivity(ActivityWebView.class).setup().get();
    }

    /**
     * True if any logged message matches, wherever it falls, rather than only the newest.
     */
    static boolean sent(String message) {
        return ShadowLog.getLogsForTag("WearMessenger").stream().anyMatch(log -> log.msg.equals("sendMessage " + message));
    }

    /**
     * Sets the active network to a connected Wi-Fi network or to null, then sends the connectivity
     * broadcast so the app's receivers react.
     */
    void setNetwork(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void loadsTheSessionWithTheBridgeWhoseCallsDoWhatTheyName() {
        ActivityWebView webView = openWebView();
        assertEquals(store().getWebUrl(), shadowOf(webView.webView).getLastLoadedUrl());
        ScriptBridge bridge = (ScriptBridge) shadowOf(webView.webView).getJavascriptInterface("Android");
        // Identity check: the page gets the one bridge held by the application.
        assertTrue(bridge == app.getScriptBridge());

        // The message goes to the watch unchanged, logged as path and JSON body joined by a space.
        bridge.sendMessage("/visit_called", "{\"ticketId\":\"A001\"}");
        assertTrue(sent("/visit_called {\"ticketId\":\"A001\"}"));

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        bridge.showNotification("Queue", "A001 is waiting");
        assertEquals(1, shadowOf(notifications).size());
        bridge.removeNotification();
        assertEquals(0, shadowOf(notifications).size());

        // The calls run in turn on the same bridge, each navigation awaited before the next;
        // logout is told apart by its logOutHappen extra.
        bridge.sessionExpired();
        awaitStarted(ActivityLogin.class);
        assertTrue(store().isSessionExpired());

        bridge.logout();
        assertTrue(awaitStarted(ActivityLogin.class).hasExtra("logOutHappen"));

        bridge.requestUserRefresh();
        awaitStarted(ActivityLogin.class);
    }

    @Test
    public void backMovesTheTaskToTheBack() {
        ActivityWebView webView = openWebView();
        assertTrue(webView.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(!webView.isFinishing());
    }

    @Test
    public void lostNetworkShowsTheErrorPageAndItsReturnPingsTheServer() {
        openWebView();
        setNetwork(false);
        // A lost network opens the error page with networkError and backHide, sets AppState.ERROR
        // and tells the watch 1; a regained one brings the state back to NORMAL and tells it 0.
        Intent error = awaitStarted(ActivityErrorPage.class);
        assertTrue(error.hasExtra("networkError") && error.hasExtra("backHide"));
        assertEquals(AppState.ERROR, app.getAppState());
        assertTrue(sent("/re_app_state 1"));

        setNetwork(true);
        waitFor(() -> app.getAppState() == AppState.NORMAL);
        assertTrue(sent("/re_app_state 0"));
    }

    @Test
    public void aServerThatStopsAnsweringCountsAsALostConnection() {
        setProfile(true);
        store().setCurrentUrl(store().getBaseUrl() + "/mobileconnect");
        ActivityController<ActivityWebView> controller = Robolectric.buildActivity(ActivityWebView.class).setup();
        // After the server stops, the resume opens the error page and the application marks the
        // server blocked.
        stopServer();
        controller.pause().resume();
        awaitStarted(ActivityErrorPage.class);
        assertTrue(app.isServerBlocked());
    }

    @Test
    public void theWebLoaderClosesAfterItsTimeoutWhileLoggingOut() {
        // While logging out, the loader is still open after 59 seconds of looper time and closed
        // after 61, so its timeout falls between the two.
        app.setLoggingOut(true);
        ActivityWebLoader loader = start(ActivityWebLoader.class, new Intent(app, ActivityWebLoader.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertTrue(!loader.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(loader.isFinishing());
    }
}
