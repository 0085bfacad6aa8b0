package com.raltarel.solo.ui;

/*
Shows the splash screen for a moment, then opens the start screen.
 */
final class SplashThread extends Thread {
    /**
     * In milliseconds, as sleep takes them: 1000 is one second.
     */
    static final long SPLASH_TIME = 1000;
    final ActivitySplash splash;
    SplashThread(ActivitySplash splash) {
        this.splash = splash;
    }
    @Override
    public void run() {
        try {
            sleep(SPLASH_TIME);
        } catch (InterruptedException e) {
            // An interrupted wait never opens the start screen.
            return;
        }
        // Views may only be touched on the UI thread, so the screen opens there.
        splash.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                splash.openStartScreen();
            }
        });
    }
}
