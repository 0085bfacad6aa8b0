package com.raltarel.solo.helper;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raltarel.solo.R;
import com.raltarel.solo.StaffApplication;
import com.raltarel.solo.ui.ActivityWebView;

/**
 * Keeps the session's pages in the web view, closes the web loader once a page has loaded and
 * shows the error page when a page can't be loaded.
 */
public class AppWebViewClient extends WebViewClient {

    private final StaffApplication app;
    private final ActivityWebView activity;

    public AppWebViewClient(StaffApplication app, ActivityWebView activity) {
        this.app = app;
        this.activity = activity;
    }

    /**
     * Returning false keeps every link inside this web view instead of handing it to another app.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The loader is hidden after every finished load, whichever page it was.
        app.setWebLoaderVisible(false);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Every load error shows the same server error page, whatever the error code is.
        activity.showError(activity.getString(R.string.error_server), 3, false, false);
    }
}
