/*
 * Restores a container by removing all its children and inflating call_screen into it;
 * ShowDeliveryInfoRunnable posts it 3000 ms after it shows its temporary info view.
 */
package wear.qmatic.com.wearconnect.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.raltarel.solo.R;

class ResetCallLayoutRunnable implements Runnable {
    final ViewGroup container;
    final LayoutInflater inflater;

    ResetCallLayoutRunnable(ShowDeliveryInfoRunnable source, ViewGroup container, LayoutInflater inflater) {
        this.container = container;
        this.inflater = inflater;
    }

    @Override
    public void run() {
        container.removeAllViews();
        inflater.inflate(R.layout.call_screen, container);

    }
}
