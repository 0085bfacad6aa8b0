package wear.qmatic.com.wearconnect.ui;

import android.view.View;

/*
Listener clicking the call next area of the serve screen
 */
final class NextContainerClickListener implements View.OnClickListener {
    final ActivityServeScreen serveScreen;
    NextContainerClickListener(ActivityServeScreen screen){
        this.serveScreen = screen;
    }
    @Override
    public void onClick(View v) {
        // The wearer feels the vibration first, and then the call-next request goes to the phone.
        this.serveScreen.vibrateDevice();
        this.serveScreen.messageClient.sendMessage("/call_next", "call");
    }
}
