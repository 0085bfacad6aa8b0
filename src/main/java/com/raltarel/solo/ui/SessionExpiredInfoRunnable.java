/*
 * Runnable that shows the web view's session-expired message as a toast when run, without changing
 * the session.
 */
package com.raltarel.solo.ui;

import com.raltarel.solo.R;

final class SessionExpiredInfoRunnable implements Runnable {
    final ActivityWebView webView;
    SessionExpiredInfoRunnable(ActivityWebView webView) {
        this.webView = webView;
    }
    @Override
    public void run() {
        webView.showToast(webView.getString(R.string.session_expired));
    }
}
