/*
 * Loading screen that ignores the back key and registers itself with the application as the web
 * loader. During a logout it schedules TimeOutTask to run after 60 seconds (60 * 1000 ms).
 * Destroying the screen removes that pending task.
 */
package com.raltarel.solo.ui;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;

import com.raltarel.solo.R;

public class ActivityWebLoader extends ActivityMain {

    private ProgressBar progressBar;
    private Handler timeoutHandler;
    private Runnable timeoutTask;


    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_loader);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        app.setWebLoader(this);
        if (app.isLoggingOut()) {
            // The handler and task are created only when needed. The handler is bound to the UI
            // thread's looper, since onCreate runs there.
            if (timeoutHandler == null)
                timeoutHandler = new Handler();
            if (timeoutTask == null)
                timeoutTask = new TimeOutTask(this);
            timeoutHandler.postDelayed(timeoutTask, 60 * 1000);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timeoutHandler != null) {
            if (timeoutTask != null) {
                timeoutHandler.removeCallbacks(timeoutTask);
                timeoutTask = null;
                timeoutHandler = null;

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
