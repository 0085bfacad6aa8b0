/*
 * Walk-direct screen that shows a time string and opens the end screen when the user swipes down
 * on its container. The layout listener fills timeView with the current HH:mm time, and after that
 * each text message from the wear connection replaces it. The connection and the message callback
 * exist only between onResume and onPause: resume connects and registers this activity, and pause
 * unregisters it and disconnects.
 */
package wear.qmatic.com.wearconnect.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.raltarel.solo.R;

import wear.qmatic.com.wearconnect.util.ActivitySwipeDetector;
import wear.qmatic.com.wearconnect.util.SwipeDirection;
import wear.qmatic.com.wearconnect.util.SwipeListener;
import wear.qmatic.com.wearconnect.util.WearApplication;
import wear.qmatic.com.wearconnect.util.MessageCallback;

public class ActivityWalkDirect extends Activity implements SwipeListener, MessageCallback {

    /**
     * Stays null until the layout listener runs, which is why onMessage checks it.
     */
    TextView timeView;
    WearApplication app;

    @Override
    public void left2right(View v) {

    }

    @Override
    public void top2bottom(View v) {
        Log.d("Swipe", "swipe top2bottom ");
        if (v.getId() == R.id.container) {
            Intent intent = new Intent(ActivityWalkDirect.this, ActivityEndScreen.class);
            intent.putExtra("swipe_type", SwipeDirection.TOP_TO_BOTTOM);
            // Only the swipe direction is passed; no visit data goes with this intent.
            startActivity(intent);
        }
    }

    @Override
    public void bottom2top(View v) {

    }

    @Override
    public void right2left(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_layout);
        app = (WearApplication) getApplication();
        ActivitySwipeDetector swipeDetector = new ActivitySwipeDetector(this);
        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new WalkDirectLayoutListener(this, swipeDetector));


    }

    @Override
    protected void onPause() {
        super.onPause();
        app.getWearConnection().removeMessageCallback(this);
        app.getWearConnection().disconnect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        app.getWearConnection().connect();
        app.getWearConnection().addMessageCallback(this);
    }

    @Override
    public void onMessage(String message) {
        if (timeView != null) {
            timeView.setText(message);
        }
    }
}
