/*
 * Wires up the serve screen once the WatchViewStub has inflated its layout. isActive is set first,
 * the swipe detector is attached to the container, and the stub is handed to initViews.
 */
package wear.qmatic.com.wearconnect.ui;

import android.support.wearable.view.WatchViewStub;
import android.widget.RelativeLayout;

import com.raltarel.solo.R;

import wear.qmatic.com.wearconnect.util.ActivitySwipeDetector;

final class ServeScreenLayoutListener implements WatchViewStub.OnLayoutInflatedListener {
    final ActivityServeScreen serveScreen;
    final ActivitySwipeDetector touchListener;
    ServeScreenLayoutListener(ActivityServeScreen serveScreen, ActivitySwipeDetector touchListener){
        this.serveScreen = serveScreen;
        this.touchListener = touchListener;
    }

    @Override
    public void onLayoutInflated(WatchViewStub stub) {
        this.serveScreen.isActive = true;
        RelativeLayout container = (RelativeLayout) serveScreen.findViewById(R.id.container);
        container.setOnTouchListener(touchListener);
        serveScreen.initViews(stub);
    }
};
