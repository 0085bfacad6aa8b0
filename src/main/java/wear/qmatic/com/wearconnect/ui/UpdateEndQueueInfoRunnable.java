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
        // When queue info is off, both fields are removed from the layout rather than cleared.
        if(queueInfo.showQueueInfo) {
            ((TextView)endScreen.findViewById(R.id.tv_queue_no)).setText(queueInfo.queueSize);
            ((TextView)endScreen.findViewById(R.id.tv_queue_time)).setText(queueInfo.waitingTime);
            endScreen.findViewById(R.id.tv_queue_no).setVisibility(View.VISIBLE);
            endScreen.findViewById(R.id.tv_queue_time).setVisibility(View.VISIBLE);
        }else {
            endScreen.findViewById(R.id.tv_queue_no).setVisibility(View.GONE);
            endScreen.findViewById(R.id.tv_queue_time).setVisibility(View.GONE);
        }
    }

}
