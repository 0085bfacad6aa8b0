/*
 * Starts the LockScreenNotification activity for each screen-on broadcast and ignores every other
 * action.
 */
package com.raltarel.solo.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raltarel.solo.ui.LockScreenNotification;

/**
 * Shows the lock screen notification whenever the screen turns on.
 */
public class lockScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            Intent lockScreen = new Intent(context, LockScreenNotification.class);
            // An activity started from a receiver's context, which is not an activity, needs
            // FLAG_ACTIVITY_NEW_TASK.
            lockScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(lockScreen);
        }
    }
}
