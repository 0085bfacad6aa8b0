/*
 * Launch screen that starts SplashThread on its first resume. After that it routes by the request
 * code of the last screen that returned a result: 1 opens settings, 2 opens login and 3 reruns the
 * start-screen decision.
 */
package com.raltarel.solo.ui;

import android.content.Intent;
import android.widget.ProgressBar;

import com.raltarel.solo.R;

public class ActivitySplash extends ActivityMain {

    ProgressBar progressBar;
    boolean started;
    int pendingResult = 0;


    private void startLoading() {
        if (!started) {
            started = true;
            setContentView(R.layout.splash_screen);
            progressBar = (ProgressBar) findViewById(R.id.progressBar);
            new SplashThread(this).start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Stores the request code, not the result code, and onResume acts on it.
        pendingResult = requestCode;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A splash started inside an existing task closes at once instead of restarting the flow.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        if (pendingResult == 0)
            startLoading();
        else if (pendingResult == 1) {
            pendingResult = 0;
            openSettings();
        } else if (pendingResult == 2) {
            pendingResult = 0;
            openLogin(false);
        } else if (pendingResult == 3) {
            openStartScreen();
        }

    }

}
