/*
 * Finishes ActivityWalkDirect setup once the watch layout has inflated. It inflates walk_direct
 * into the include stub, stores tv_time in the activity's timeView and shows the current time as
 * HH:mm. It then attaches the swipe detector as the container's touch listener so that swipes
 * reach the activity.
 */
package wear.qmatic.com.wearconnect.ui;

import android.support.wearable.view.WatchViewStub;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.solo.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import wear.qmatic.com.wearconnect.util.ActivitySwipeDetector;

class WalkDirectLayoutListener implements WatchViewStub.OnLayoutInflatedListener {
    final ActivityWalkDirect walkDirect;
    final ActivitySwipeDetector touchListener;

    WalkDirectLayoutListener(ActivityWalkDirect walkDirect, ActivitySwipeDetector swipeDetector) {
        this.walkDirect = walkDirect;
        this.touchListener = swipeDetector;
    }

    @Override
    public void onLayoutInflated(WatchViewStub watchViewStub) {

        ViewStub stub = (ViewStub) walkDirect.findViewById(R.id.lyt_include);
        stub.setLayoutResource(R.layout.walk_direct);
        stub.inflate();
        walkDirect.timeView = (TextView) watchViewStub.findViewById(R.id.tv_time);
        // 24-hour pattern, so 9:05 pm is shown as 21:05.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");

        walkDirect.timeView.setText(format.format(new Date()));

        RelativeLayout relativeLayout =
                (RelativeLayout) walkDirect.findViewById(R.id.container);
        relativeLayout.setOnTouchListener(touchListener);
    }
}
