/*
 * Wires up the call screen once the WatchViewStub has inflated its layout. The swipe detector is
 * attached to the container, then the stub goes to initViews; both steps need the inflated layout,
 * since the container is found by id only after inflation.
 */
package wear.qmatic.com.wearconnect.ui;

import android.support.wearable.view.WatchViewStub;
import android.widget.RelativeLayout;

import com.raltarel.solo.R;

import wear.qmatic.com.wearconnect.util.ActivitySwipeDetector;

final class CallScreenLayoutListener implements WatchViewStub.OnLayoutInflatedListener {
    final ActivityCallScreen callScreen;
    final ActivitySwipeDetector touchListener;
    CallScreenLayoutListener(ActivityCallScreen callScreen, ActivitySwipeDetector touchListener){
        this.callScreen = callScreen;
        this.touchListener = touchListener;
    }
    @Override
    public void onLayoutInflated(WatchViewStub stub){
        RelativeLayout container = (RelativeLayout) this.callScreen.findViewById(R.id.container);
        container.setOnTouchListener(touchListener);
        this.callScreen.initViews(stub);
    }

};
