/*
 * Finishes the login flow: the session page's answer decides between the web view and the error
 * page.
 */
package com.raltarel.solo.ui;

import com.raltarel.solo.R;
import com.raltarel.solo.system.ResponseListener;

/*
Opens the web view once the session's page answers.
 */
final class SessionLoadListener implements ResponseListener {
    final ActivityMain main;
    SessionLoadListener(ActivityMain main) {
        this.main = main;
    }
    @Override
    public void onSuccess(String response) {
        main.openWebView();
    }
    @Override
    public void onFailure(int status) {
        // Every failure status gives the same server error.
        main.showError(main.getString(R.string.error_server), 2, false, false);
    }
}
