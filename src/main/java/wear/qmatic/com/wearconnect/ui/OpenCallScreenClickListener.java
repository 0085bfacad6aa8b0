/*
 * On tap, opens the call screen from the end screen; CLEAR_TOP closes any activities stacked above
 * an existing call screen instead of adding another copy.
 */
package wear.qmatic.com.wearconnect.ui;

import android.content.Intent;
import android.view.View;

/*
Listener opening the call screen
 */
final class OpenCallScreenClickListener implements View.OnClickListener {
    final ActivityEndScreen endScreen;
    OpenCallScreenClickListener(ActivityEndScreen screen){
        this.endScreen = screen;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.endScreen, ActivityCallScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.endScreen.startActivity(intent);
    }
}
