/*
 * Handles the leave-visit tap on the end screen: with NPS enabled it shows the NPS message and
 * asks for the survey, otherwise it ends the visit and returns to the call screen.
 */
package wear.qmatic.com.wearconnect.ui;

import android.content.Intent;
import android.view.View;

import com.raltarel.solo.R;

/*
Listener clicking the leave visit button
 */
final class EndVisitClickListener implements View.OnClickListener {
    final ActivityEndScreen endScreen;
    EndVisitClickListener(ActivityEndScreen endScreen){
        this.endScreen = endScreen;
    }
    @Override
    public void onClick(View v) {
        if(endScreen.wearApp.getSession().isNpsEnabled()){
            endScreen.showMessage(endScreen.getString(R.string.nps_message));
            endScreen.messageClient.sendMessage("/load_nps", null);
            // Recorded in the session so the request is known to be pending after "/load_nps" goes
            // out.
            endScreen.wearApp.getSession().setNpsRequested(true);
        } else {
            // The payload joins the two ids with a colon, e.g. visit 12 and ticket A07 give
            // "12:A07".
            endScreen.messageClient.sendMessage("/end_visit", endScreen.visitId + ":" + endScreen.ticketId);
            Intent intent = new Intent(endScreen, ActivityCallScreen.class);
            // Flags the call screen as opened from the end screen; CLEAR_TOP closes activities
            // above an existing call screen.
            intent.putExtra("fromEndScreen", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            endScreen.startActivity(intent);
        }
    }

}
