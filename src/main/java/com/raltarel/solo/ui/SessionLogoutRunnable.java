package com.raltarel.solo.ui;

/*
After a logout the login opens without signing in again by itself.
 */
final class SessionLogoutRunnable implements Runnable {
    final ActivityWebView webView;
    SessionLogoutRunnable(ActivityWebView webView) {
        this.webView = webView;
    }
    @Override
    public void run() {
        // true keeps the login from signing in again, unlike the false passed when a session
        // expires.
        webView.openLogin(true);
    }
}
