/*
 * Writes the serve screen's ticket id and customer name into their views, replaying the ticket
 * animation unless told to skip it.
 */
package wear.qmatic.com.wearconnect.ui;

final class UpdateServeTextRunnable implements Runnable {
    final ActivityServeScreen serveScreen;
    final boolean skipReset;
    UpdateServeTextRunnable(ActivityServeScreen serveScreen, boolean skipReset) {
        this.serveScreen = serveScreen;
        this.skipReset = skipReset;
    }
    public void run(){
        serveScreen.ticketView.setText(serveScreen.ticketId);
        // With skipReset true the ticket text changes without replaying the animation.
        if(!skipReset) {
            serveScreen.animateTicket();
        }
        serveScreen.customerView.setText(serveScreen.customerName);
    }

}
