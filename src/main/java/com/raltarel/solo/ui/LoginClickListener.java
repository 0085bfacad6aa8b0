/*
 * Click listener that starts a login attempt on the login screen each time its view is clicked.
 */
package com.raltarel.solo.ui;

import android.view.View;

final class LoginClickListener implements View.OnClickListener {
    final ActivityLogin login;
    LoginClickListener(ActivityLogin login) {
        this.login = login;
    }
    @Override
    public void onClick(View v) {
        login.attemptLogin();
    }
}
