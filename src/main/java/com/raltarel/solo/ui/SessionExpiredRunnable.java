package com.raltarel.solo.ui;

/*
Marks the session expired and opens the login, where auto login may sign in again.
 */
final class SessionExpiredRunnable implements Runnable {
    final ActivityWebView webView;
    SessionExpiredRunnable(ActivityWebView webView) {
        this.webView = webView;
    }
    @Override
    public void run() {
        // The flag is set before openLogin, so the login already sees the session as expired.
        webView.app.getSessionStore().setSessionExpired(true);
        webView.openLogin(false);
    }
}
