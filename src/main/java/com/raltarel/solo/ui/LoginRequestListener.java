package com.raltarel.solo.ui;

import com.raltarel.solo.R;
import com.raltarel.solo.system.ResponseListener;

import java.net.HttpURLConnection;

/*
Goes on to the config check when the server accepts the credentials; a refusal or an unreachable
server ends on the error page, whose back leads to the login.
 */
final class LoginRequestListener implements ResponseListener {
    final ActivityMain main;
    LoginRequestListener(ActivityMain main) {
        this.main = main;
    }
    @Override
    public void onSuccess(String response) {
        // The expired flag is cleared before the config check, so the new session is not taken as
        // expired.
        main.app.getSessionStore().setSessionExpired(false);
        main.new ServerCheckTask().execute();
    }
    @Override
    public void onFailure(int status) {
        // Only a 401 means refused credentials; every other failure status, an unreachable server
        // included, shows the server error.
        int message = status == HttpURLConnection.HTTP_UNAUTHORIZED ? R.string.error_login : R.string.error_server;
        main.showError(main.getString(message), 2, false, false);
    }
}
