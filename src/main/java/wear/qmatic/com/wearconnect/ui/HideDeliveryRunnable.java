/*
 * Hides the delivery-service banner on the serve screen; INVISIBLE keeps the banner's space in the
 * layout.
 */
package wear.qmatic.com.wearconnect.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.raltarel.solo.R;

class HideDeliveryRunnable implements Runnable {
    final ActivityServeScreen screen;

    HideDeliveryRunnable(ActivityServeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        RelativeLayout layout = (RelativeLayout) screen.findViewById(R.id.lyt_del_service);
        layout.setVisibility(View.INVISIBLE);
    }
}
