/*
 * Shows the info layout in the call screen's next-customer container and schedules
 * NoCustomersRunnable to replace it 3 seconds later.
 */
package wear.qmatic.com.wearconnect.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.raltarel.solo.R;

/*
Runnable displaying the info screen in the call screen.
 */
final class ShowInfoScreenRunnable implements Runnable {
    final ActivityCallScreen callScreen;
    ShowInfoScreenRunnable(ActivityCallScreen screen) {
        this.callScreen = screen;
    }
    @Override
    public void run() {
        // While true, UpdateCallScreenRunnable leaves the info layout in place when the queue is
        // empty.
        this.callScreen.showingInfo = true;
        LayoutInflater inflater = (LayoutInflater)this.callScreen.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup container = (ViewGroup) this.callScreen.findViewById(R.id.lyt_next_container);
        container.removeAllViews();
        inflater.inflate(R.layout.info_screen, container);
        Runnable noCustomersRunnable = new NoCustomersRunnable(this, container, inflater);
        // Posted on callContainer so it runs on that view's thread after 3000 ms.
        callScreen.callContainer.postDelayed(noCustomersRunnable, 3000);
    }
}
