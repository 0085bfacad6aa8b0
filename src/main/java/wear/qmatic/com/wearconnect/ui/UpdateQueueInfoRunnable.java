/*
 * Updates the queue-limit views from a queue message. When the message is enabled and all three
 * views exist, it writes the maximum waiting customers and waiting time and shows the layout;
 * otherwise it hides the layout if the layout exists. The views are looked up on each run, so a
 * screen without them is left unchanged.
 */
package wear.qmatic.com.wearconnect.ui;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltarel.solo.R;

import wear.qmatic.com.wearconnect.entity.WearMessage;

class UpdateQueueInfoRunnable implements Runnable {
    final Activity screen;
    final WearMessage queueInfo;

    UpdateQueueInfoRunnable(Activity screen, WearMessage wearMessage) {
        this.screen = screen;
        queueInfo = wearMessage;
    }

    @Override
    public void run() {
        TextView queueNo = (TextView) screen.findViewById(R.id.tv_queue_no);
        TextView queueTime = (TextView) screen.findViewById(R.id.tv_queue_time);
        LinearLayout queueLayout = (LinearLayout) screen.findViewById(R.id.maxcustomers_maxtime_layout);

        // The screen is typed as Activity, so any activity whose layout contains these ids can use
        // this runnable.
        if (queueInfo.enabled && queueTime != null && queueNo != null && queueLayout != null) {
            queueNo.setText(queueInfo.maxNoWaitingCustomers);
            queueTime.setText(queueInfo.maxWaitingTime);
            queueLayout.setVisibility(View.VISIBLE);
        } else if (queueLayout != null) {
            queueLayout.setVisibility(View.INVISIBLE);
        }
    }
}
