package com.raltarel.solo.ui;

import android.view.View;

/*
Shows the server's language choice in the language view.
 */
final class ShowLanguagePageRunnable implements Runnable {
    final ActivityLogin login;
    ShowLanguagePageRunnable(ActivityLogin login) {
        this.login = login;
    }
    @Override
    public void run() {
        // The view is shown before the load starts, so the page appears as soon as it renders.
        login.languagesLayout.setVisibility(View.VISIBLE);
        login.languageWebView.loadUrl(login.app.getSessionStore().getSystemLoginAddress());
    }
}
