/*
 * Carries a fixed message and shows it as a toast on the login screen when run.
 */
package com.raltarel.solo.ui;

final class ShowMessageRunnable implements Runnable {
    final ActivityLogin login;
    final String message;
    ShowMessageRunnable(ActivityLogin login, String message) {
        this.login = login;
        this.message = message;
    }
    @Override
    public void run() {
        login.showToast(message);
    }
}
