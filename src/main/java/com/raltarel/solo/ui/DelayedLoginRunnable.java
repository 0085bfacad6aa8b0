/*
 * Runnable that, when run, asks the login screen to retry connecting to the server.
 */
package com.raltarel.solo.ui;

final class DelayedLoginRunnable implements Runnable {
    final ActivityLogin login;
    DelayedLoginRunnable(ActivityLogin login) {
        this.login = login;
    }
    @Override
    public void run() {
        login.retryServerConnect();
    }
}
