/*
 * Runnable that makes the web view request a refresh each time it is run.
 */
package com.raltarel.solo.ui;

final class UserRefreshRunnable implements Runnable {
    final ActivityWebView webView;
    UserRefreshRunnable(ActivityWebView webView) {
        this.webView = webView;
    }
    @Override
    public void run() {
        webView.requestRefresh();
    }
}
