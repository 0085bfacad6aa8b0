/*
 * Handles a tap on the call-next button by vibrating the watch for 200 ms and sending "/call_next"
 * with payload "call" through the call screen's message client.
 */
package wear.qmatic.com.wearconnect.ui;

import android.view.View;

/*
Listener clicking the call next button.
 */
final class CallNextClickListener implements View.OnClickListener {
    final ActivityCallScreen callScreen;
    CallNextClickListener(ActivityCallScreen screen){
        this.callScreen = screen;
    }
    @Override
    public void onClick(View v) {
        this.callScreen.vibrateDevice();
        this.callScreen.messageClient.sendMessage("/call_next", "call");


    }
}
