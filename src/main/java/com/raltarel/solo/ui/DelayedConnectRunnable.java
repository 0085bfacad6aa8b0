package com.raltarel.solo.ui;

import com.raltarel.solo.R;
import com.raltarel.solo.system.ResponseListener;
import com.raltarel.solo.system.ServerClient;

/*
Keeps the entered settings as the active profile, then reads the server's config: a server that
answers leads on to the login screen.
 */
final class DelayedConnectRunnable implements Runnable, ResponseListener {
    final ActivitySettings settings;
    DelayedConnectRunnable(ActivitySettings settings) {
        this.settings = settings;
    }
    @Override
    public void run() {
        settings.ipAddress = settings.ipField.getText().toString().trim();
        // An empty or non-numeric port throws NumberFormatException here.
        settings.port = Integer.parseInt(settings.portField.getText().toString().trim());
        settings.saveFields();
        // The mode must be set before getConfigUrl, which builds the URL from the active profile.
        settings.app.getSessionStore().setOrchestraMode(settings.useOrchestra);
        ServerClient.getInstance(settings).get(settings.app.getSessionStore().getConfigUrl(), this);
    }
    @Override
    public void onSuccess(String response) {
        // The config is parsed before openLogin, so the login screen sees it.
        settings.parseConfig(response);
        settings.openLogin(false);
    }
    @Override
    public void onFailure(int status) {
        settings.showError(settings.getString(R.string.error_server), 5, false, false);
    }
}
