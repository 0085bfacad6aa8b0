/*
 * Each run needs a new ServerPingTask, because an AsyncTask instance can be executed only once.
 */
package com.raltarel.solo.ui;

final class ConnectionRestoredRunnable implements Runnable {
    final ActivityWebView webView;
    ConnectionRestoredRunnable(ActivityWebView webView) {
        this.webView = webView;
    }
    @Override
    public void run() {
        webView.new ServerPingTask().execute();
    }
}
