package com.raltarel.solo.ui;

import com.raltarel.solo.system.ResponseListener;

/*
Reloads the page when the session still answers; otherwise the session has expired.
 */
final class RefreshRequestListener implements ResponseListener {
    final ActivityMain main;
    RefreshRequestListener(ActivityMain main) {
        this.main = main;
    }
    @Override
    public void onSuccess(String response) {
        // The session's web URL is loaded afresh rather than the current page being reloaded.
        main.app.getSystemInfo().loadUrl(main.app.getSessionStore().getWebUrl());
    }
    @Override
    public void onFailure(int status) {
        // Any failure status counts as expired, an unreachable server included.
        main.callSessionExpired();
    }
}
