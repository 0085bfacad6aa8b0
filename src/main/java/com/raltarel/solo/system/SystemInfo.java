package com.raltarel.solo.system;

import android.webkit.WebView;

/**
 * Holds the web view of the current session, so that any part of the app can hand the page a URL
 * or a script call.
 */
public class SystemInfo {

    private WebView webView;

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Loads on the web view's own thread; does nothing while no web view is set.
     */
    public void loadUrl(final String url) {
        // Copying to a local keeps a later setWebView(null) from affecting a post already under
        // way.
        final WebView view = webView;
        if (view != null) {
            // post runs on the view's UI thread, so loadUrl may be called from any thread.
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.loadUrl(url);
                }
            });
        }
    }
}
