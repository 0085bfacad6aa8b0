package com.raltarel.solo.ui;

import com.raltarel.solo.R;

/*
Shows the server error page; the web view opens the login when it is back in front.
 */
final class ConnectionLostRunnable implements Runnable {
    final ActivityWebView webView;
    ConnectionLostRunnable(ActivityWebView webView) {
        this.webView = webView;
    }
    @Override
    public void run() {
        // The blocked flag is set before the error shows, so the flag is already on by then.
        webView.app.setServerBlocked(true);
        webView.showError(webView.getString(R.string.error_server), 3, false, false);
    }
}
