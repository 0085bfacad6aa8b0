/*
 * Rebuilds the call screen's next-customer container from queueInfo and shows or hides the queue
 * size and waiting time.
 */
package wear.qmatic.com.wearconnect.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltarel.solo.R;

/*
Runnable updating the views in the call screen.
 */
final class UpdateCallScreenRunnable implements Runnable {
    final ActivityCallScreen callScreen;
    UpdateCallScreenRunnable(ActivityCallScreen screen) {
        this.callScreen = screen;
    }
    public void run(){
        LayoutInflater inflater = (LayoutInflater)this.callScreen.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup container = (ViewGroup) this.callScreen.findViewById(R.id.lyt_next_container);
        // queueSize is a String parsed as an int, so non-numeric text throws
        // NumberFormatException. For example "3" shows the call layout, while "0" shows
        // no-customers unless the info layout is up, in which case it is left alone.
        if(Integer.parseInt(this.callScreen.queueInfo.queueSize) > 0) {
            container.removeAllViews();
            inflater.inflate(R.layout.call_screen, container);
        } else if(!this.callScreen.showingInfo){
            container.removeAllViews();
            inflater.inflate(R.layout.no_customers, container);
        }
        // Queue numbers appear only when the queue is not hidden and queueInfo allows them;
        // otherwise INVISIBLE hides the block but keeps its space in the layout.
        if(!this.callScreen.queueHidden && this.callScreen.queueInfo.showQueueInfo) {
            ((TextView) this.callScreen.findViewById(R.id.tv_queue_no)).setText(this.callScreen.queueInfo.queueSize);
            ((TextView) this.callScreen.findViewById(R.id.tv_queue_time)).setText(this.callScreen.queueInfo.waitingTime);
            this.callScreen.findViewById(R.id.maxcustomers_maxtime_layout).setVisibility(View.VISIBLE);
        }
        else {
            this.callScreen.findViewById(R.id.maxcustomers_maxtime_layout).setVisibility(View.INVISIBLE);
        }
    }
}
