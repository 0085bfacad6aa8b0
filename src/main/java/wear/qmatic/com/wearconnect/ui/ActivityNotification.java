package wear.qmatic.com.wearconnect.ui;

import android.os.Bundle;

import com.raltarel.solo.R;

/**
 * Notification screen: its delete button deletes the notification on the phone.
 */
public class ActivityNotification extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_layout);
        // Attached after setContentView, because btn_delete exists only once the layout is
        // inflated.
        findViewById(R.id.btn_delete).setOnClickListener(new DeleteNotificationClickListener(this));
    }
}
