package com.raltarel.solo.ui;

/*
Reloads the page, and with it the timer list it shows.
 */
final class RefreshTimerRunnable implements Runnable {
    /**
     * Each run reloads once; it does not schedule itself again.
     */
    final ActivityWebView webView;
    RefreshTimerRunnable(ActivityWebView webView) {
        this.webView = webView;
    }
    @Override
    public void run() {
        webView.webView.reload();
    }
}
