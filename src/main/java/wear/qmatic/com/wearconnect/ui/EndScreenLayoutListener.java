/*
 * Wires up the end screen once the WatchViewStub has inflated its layout. layoutReady is set first
 * to mark the layout as available, the swipe detector is attached to the container, and the stub
 * is handed to initViews.
 */
package wear.qmatic.com.wearconnect.ui;

import android.support.wearable.view.WatchViewStub;
import android.widget.RelativeLayout;

import com.raltarel.solo.R;

import wear.qmatic.com.wearconnect.util.ActivitySwipeDetector;

final class EndScreenLayoutListener implements WatchViewStub.OnLayoutInflatedListener {
    final ActivityEndScreen endScreen;
    final ActivitySwipeDetector touchListener;
    EndScreenLayoutListener(ActivityEndScreen endScreen, ActivitySwipeDetector touchListener){
        this.endScreen = endScreen;
        this.touchListener = touchListener;
    }
    @Override
    public void onLayoutInflated(WatchViewStub stub){
        this.endScreen.layoutReady = true;
        RelativeLayout container = (RelativeLayout) this.endScreen.findViewById(R.id.container);
        container.setOnTouchListener(touchListener);
        this.endScreen.initViews(stub);
    }

};
