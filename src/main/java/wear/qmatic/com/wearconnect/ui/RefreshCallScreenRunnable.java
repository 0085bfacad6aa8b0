package wear.qmatic.com.wearconnect.ui;

/*
Runnable running the ticket animation of the call screen
 */
final class RefreshCallScreenRunnable implements Runnable {
    final ActivityCallScreen callScreen;
    RefreshCallScreenRunnable(ActivityCallScreen screen) {
        this.callScreen = screen;
    }
    public void run(){
        // Runs the ticket animation.
        callScreen.animateTicket();
    }
}
