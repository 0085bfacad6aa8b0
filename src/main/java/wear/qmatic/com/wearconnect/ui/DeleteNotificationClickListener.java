/*
 * On tap, sends "/delete_notification" with no payload through the notification screen's message
 * client, then closes that screen with finish.
 */
package wear.qmatic.com.wearconnect.ui;

import android.view.View;

final class DeleteNotificationClickListener implements View.OnClickListener {
    final ActivityNotification notificationScreen;
    DeleteNotificationClickListener(ActivityNotification notificationScreen){
        this.notificationScreen = notificationScreen;
    }
    @Override
    public void onClick(View v) {
        this.notificationScreen.messageClient.sendMessage("/delete_notification", null);
        notificationScreen.finish();
    }
}
