package com.raltarel.solo.ui;

import com.raltarel.solo.core.AppState;
import com.raltarel.solo.system.ResponseListener;

/*
The server answered after the network came back: its config is read again and the app, and the
watch, are back to NORMAL.
 */
final class NetworkConfigListener implements ResponseListener {
    final ActivityWebView webView;
    NetworkConfigListener(ActivityWebView webView) {
        this.webView = webView;
    }
    @Override
    public void onSuccess(String response) {
        webView.parseConfig(response);
        webView.app.setAppState(AppState.NORMAL);
        // The watch gets the state as its ordinal, so reordering AppState changes what the watch
        // reads.
        webView.app.getWearMessenger().sendMessage("/re_app_state", String.valueOf(AppState.NORMAL.ordinal()));
    }
    @Override
    public void onFailure(int status) {
        // Still no answer, so the connection counts as lost again.
        webView.onConnectionLost();
    }
}
