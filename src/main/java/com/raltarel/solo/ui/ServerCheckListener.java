/*
 * Listener for the config check that follows a login: a success hands the response to the main
 * screen before the session load begins.
 */
package com.raltarel.solo.ui;

import com.raltarel.solo.R;
import com.raltarel.solo.system.ResponseListener;

/*
Reads the server's config after a login, then loads the session.
 */
final class ServerCheckListener implements ResponseListener {
    final ActivityMain.ServerCheckTask task;
    ServerCheckListener(ActivityMain.ServerCheckTask task) {
        this.task = task;
    }
    @Override
    public void onSuccess(String response) {
        ActivityMain main = task.getActivity();
        // The config is parsed first, so the session load starts only after it has been read.
        main.parseConfig(response);
        ActivityMain.startSessionLoad(main);
    }
    @Override
    public void onFailure(int status) {
        ActivityMain main = task.getActivity();
        main.showError(main.getString(R.string.error_server), 5, false, false);
    }
}
