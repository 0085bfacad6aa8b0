package com.raltarel.solo.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/*
A newly loaded language page starts with no language chosen.
 */
final class LanguageWebViewClient extends WebViewClient {
    final ActivityLogin login;
    LanguageWebViewClient(ActivityLogin login) {
        this.login = login;
    }
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // This runs on every page start, reloads included, so a choice from an earlier page never
        // carries over.
        login.selectedLanguage = 0;
    }
}
