/*
 * Opens at most one network-wait dialog.
 */
package com.raltarel.solo.ui;

import android.app.AlertDialog;

import com.raltarel.solo.R;

/*
Shows the waiting-for-network dialog until refreshDialog dismisses it.
 */
final class ConnectionProgressRunnable implements Runnable {
    final ActivityMain main;
    ConnectionProgressRunnable(ActivityMain main) {
        this.main = main;
    }
    @Override
    public void run() {
        // The null check keeps a second dialog from stacking on the first; setCancelable(false)
        // stops the back key from closing it.
        if (main.dialog == null) {
            main.dialog = new AlertDialog.Builder(main)
                    .setMessage(R.string.error_internet_connection)
                    .setCancelable(false)
                    .show();
        }
    }
}
