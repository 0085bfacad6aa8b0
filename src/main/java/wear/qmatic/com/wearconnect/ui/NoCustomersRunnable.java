/*
 * Swaps the call screen's next-customer container to the no-customers layout.
 * ShowInfoScreenRunnable posts it 3 seconds after showing the info layout.
 */
package wear.qmatic.com.wearconnect.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.raltarel.solo.R;

/*
Runnable setting the display to show that there are no customers.
 */
final class NoCustomersRunnable implements Runnable {
    final ViewGroup container;
    final LayoutInflater inflater;
    final ShowInfoScreenRunnable owner;
    NoCustomersRunnable(ShowInfoScreenRunnable owner, final ViewGroup container, final LayoutInflater inflater){
        this.owner = owner;
        this.container = container;
        this.inflater = inflater;
    }
    @Override
    public void run() {
        // Clearing showingInfo lets UpdateCallScreenRunnable show the no-customers layout again
        // when the queue is empty.
        this.owner.callScreen.showingInfo = false;
        container.removeAllViews();
        inflater.inflate(R.layout.no_customers, container);
    }
}
