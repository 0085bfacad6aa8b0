/*
 * Each alert is shown through the activity's showToast.
 */
package com.raltarel.solo.ui;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/*
Shows the page's alerts as the app's own toast.
 */
final class AppWebChromeClient extends WebChromeClient {
    final ActivityWebView webView;
    AppWebChromeClient(ActivityWebView webView) {
        this.webView = webView;
    }
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        webView.showToast(message);
        // Confirming at once lets the page's script continue, and returning true stops the
        // WebView's own dialog.
        result.confirm();
        return true;
    }
}
