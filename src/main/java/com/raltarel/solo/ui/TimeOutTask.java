package com.raltarel.solo.ui;

/*
Closes the web loader when logging out takes too long; a web view still waiting on the logout
reports the connection as lost.
 */
final class TimeOutTask implements Runnable {
    final ActivityWebLoader loader;
    TimeOutTask(ActivityWebLoader loader) {
        this.loader = loader;
    }
    @Override
    public void run() {
        // The callback is cleared only while it is not ready; the loader finishes either way.
        if (!loader.isCallbackReady()) {
            loader.clearCallback();
        }
        loader.finish();
    }
}
