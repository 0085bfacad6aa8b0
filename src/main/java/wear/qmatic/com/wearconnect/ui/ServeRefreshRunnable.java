/*
 * When run, tells the serve screen to show its next container, so that step can be posted for
 * later.
 */
package wear.qmatic.com.wearconnect.ui;

final class ServeRefreshRunnable implements Runnable {
    final ActivityServeScreen serveScreen;
    ServeRefreshRunnable(ActivityServeScreen serveScreen) {
        this.serveScreen = serveScreen;
    }
    public void run() {
        serveScreen.showNextContainer();
    }
}
