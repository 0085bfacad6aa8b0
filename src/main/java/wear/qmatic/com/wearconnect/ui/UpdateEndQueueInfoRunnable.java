/*
 * Shows the queue size and waiting time from a WearMessage on the end screen, or removes both
 * views when the message says queue info should not be shown.
 */
package wear.qmatic.com.wearconnect.ui;

import android.view.View;
import android.widget.TextView;

import com.raltarel.solo.R;

import wear.qmatic.com.wearconnect.entity.WearMessage;

final class UpdateEndQueueInfoRunnable implements Runnable {
    final ActivityEndScreen endScreen;
    final WearMessage queueInfo;
    UpdateEndQueueInfoRunnable(ActivityEndScreen endScreen, WearMessage queueInfo) {
        this.endScreen = endScreen;
        this.queueInfo = queueInfo;
    }
    public void run(){
        TextView queueNo = (TextView) endScreen.findViewById(R.id.tv_queue_no);
        TextView queueTime = (TextView) endScreen.findViewById(R.id.tv_queue_time);
        if(queueInfo.showQueueInfo) {
            queueNo.setText(queueInfo.queueSize);
            queueTime.setText(queueInfo.waitingTime);
            queueNo.setVisibility(View.VISIBLE);
            queueTime.setVisibility(View.VISIBLE);
        }else {
            // GONE removes both views from layout spacing, unlike INVISIBLE.
            queueNo.setVisibility(View.GONE);
            queueTime.setVisibility(View.GONE);
        }
    }

}
