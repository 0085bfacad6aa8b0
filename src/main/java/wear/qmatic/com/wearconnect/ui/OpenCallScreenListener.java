/*
 * Click handler that replaces the current task with a new call screen, using the same clear-task
 * and new-task flags as the serve screen's openCallScreen but without the no-customer extra.
 */
package wear.qmatic.com.wearconnect.ui;

import android.content.Intent;
import android.view.View;

class OpenCallScreenListener implements View.OnClickListener {
    final ActivityServeScreen screen;

    OpenCallScreenListener(ActivityServeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(screen, ActivityCallScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        screen.startActivity(intent);
    }
}
