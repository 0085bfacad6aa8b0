/*
 * Carries one message to ActivityCallScreen.showMessage, so the call can be posted and run later.
 */
package wear.qmatic.com.wearconnect.ui;

/*
Runnable displaying a message in the call screen
 */
final class ShowCallMessageRunnable implements Runnable {
    final ActivityCallScreen callScreen;
    final String message;
    ShowCallMessageRunnable(ActivityCallScreen screen, String message) {
        this.callScreen = screen;
        this.message = message;
    }

    @Override
    public void run() {
        callScreen.showMessage(message);
    }
}
