/*
 * onCreate reads the visit and ticket ids from the intent and inflates the layout. After
 * inflation, initViews wires the end and call-screen buttons and seeds the queue limits from the
 * intent. onMessageReceived passes later queue updates to the UI thread only while layoutReady is
 * true.
 */
package wear.qmatic.com.wearconnect.ui;

import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;
import android.view.View;

import com.raltarel.solo.R;

import wear.qmatic.com.wearconnect.entity.WearMessage;
import wear.qmatic.com.wearconnect.util.ActivitySwipeDetector;
import wear.qmatic.com.wearconnect.util.WearApplication;

/**
 * End screen of the visit the serve screen passed: ends it, or with NPS on asks for the survey.
 */
public class ActivityEndScreen extends BaseActivity {

    WearApplication wearApp;
    /**
     * 0 when the intent carries no visitId.
     */
    int visitId;
    String ticketId;
    boolean layoutReady = false;
    View backgroundView;

    /**
     * Views are looked up in the inflated stub rather than the activity, so this must run after
     * inflation.
     */
    void initViews(WatchViewStub stub) {
        backgroundView = stub.findViewById(R.id.container);
        stub.findViewById(R.id.lyt_next_container).setOnClickListener(new EndVisitClickListener(this));
        stub.findViewById(R.id.iv_screen_position).setOnClickListener(new OpenCallScreenClickListener(this));
        runOnUiThread(new SetEndBackgroundRunnable(this));
        // The limits are copied only when an enabled extra is present; missing string extras stay
        // null, and queue size and waiting time are not copied.
        if (getIntent().hasExtra("enabled")) {
            WearMessage queueInfo = new WearMessage();
            queueInfo.maxNoWaitingCustomers = getIntent().getStringExtra("maxNoWaitingCustomers");
            queueInfo.maxWaitingTime = getIntent().getStringExtra("maxWaitingTime");
            queueInfo.enabled = getIntent().getBooleanExtra("enabled", false);
            runOnUiThread(new UpdateQueueInfoRunnable(this, queueInfo));
        }
    }

    /**
     * Posted to the UI thread so that callers on other threads can use it.
     */
    void showMessage(String message) {
        runOnUiThread(new ShowEndMessageRunnable(this, message));
    }

    @Override
    public void onMessageReceived(WearMessage wearMessage) {
        // Updates that arrive before the layout is ready are dropped, not kept for later.
        if (layoutReady) {
            runOnUiThread(new UpdateEndQueueInfoRunnable(this, wearMessage));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wearApp = (WearApplication) getApplication();
        visitId = getIntent().getIntExtra("visitId", 0);
        ticketId = getIntent().getStringExtra("ticketId");
        setContentView(R.layout.end_layout);
        ActivitySwipeDetector swipeDetector = new ActivitySwipeDetector(new IgnoredSwipeListener());
        WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new EndScreenLayoutListener(this, swipeDetector));
    }
}
