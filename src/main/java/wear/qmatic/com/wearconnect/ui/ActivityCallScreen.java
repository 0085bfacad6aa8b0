package wear.qmatic.com.wearconnect.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.raltarel.solo.R;

import org.json.JSONException;
import org.json.JSONObject;

import wear.qmatic.com.wearconnect.entity.WearMessage;
import wear.qmatic.com.wearconnect.util.ActivitySwipeDetector;
import wear.qmatic.com.wearconnect.util.WearApplication;

/**
 * Main watch screen: the queue figures and the call-next area, or "no customers" while the queue
 * is empty. A called visit opens the serve screen.
 */
public class ActivityCallScreen extends BaseActivity {

    WearApplication wearApp;
    RelativeLayout callContainer;
    WearMessage queueInfo;
    boolean showingInfo = false;
    boolean queueHidden = false;
    /**
     * True while the countdown started after the end screen runs; screen changes wait until it
     * ends.
     */
    boolean countingDown = false;
    private boolean showNoCustomerMessage = false;

    void initViews(WatchViewStub stub) {
        callContainer = (RelativeLayout) stub.findViewById(R.id.container);
        // The call-next area is the only tap target set up here.
        stub.findViewById(R.id.lyt_next_container).setOnClickListener(new CallNextClickListener(this));
        runOnUiThread(new SetCallBackgroundRunnable(this));
        // Set by the serve screen when it could not read the visit it was given.
        if (showNoCustomerMessage) {
            runOnUiThread(new ShowInfoScreenRunnable(this));
        }
    }

    void animateTicket() {
        // Fades from 30% to full opacity over 400 ms, once per call.
        AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
        animation.setDuration(400);
        findViewById(R.id.lyt_next_container).startAnimation(animation);
    }

    void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onMessageReceived(WearMessage wearMessage) {
        // Stored before posting, so the UI runnable reads these figures when it runs.
        queueInfo = wearMessage;
        runOnUiThread(new UpdateCallScreenRunnable(this));
    }

    @Override
    public void onTextReceived(String text) {
        runOnUiThread(new ShowCallMessageRunnable(this, text));
    }

    @Override
    public void onResumed() {
        runOnUiThread(new RefreshCallScreenRunnable(this));
    }

    /**
     * A called visit opens the serve screen; a call that found no visit shows the info screen.
     */
    @Override
    public void onJsonRemoved(JSONObject jsonObject) {
        // A missing visit, ticketId, id, branchId or parameterMap lands in the catch and shows the
        // info screen.
        try {
            JSONObject visitObject = jsonObject.getJSONObject("visit");
            Intent intent = new Intent(this, ActivityServeScreen.class);
            intent.putExtra("ticketId", visitObject.getString("ticketId"));
            intent.putExtra("visitId", visitObject.getInt("id"));
            intent.putExtra("branchId", jsonObject.getInt("branchId"));
            // optString gives an empty string when customers is missing, so only a missing
            // parameterMap throws here.
            intent.putExtra("cusName", visitObject.getJSONObject("parameterMap").optString("customers"));
            intent.putExtra("flashTicket", true);
            // CLEAR_TOP closes screens above an existing serve screen instead of stacking another
            // one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } catch (JSONException e) {
            runOnUiThread(new ShowInfoScreenRunnable(this));
        }
    }

    /**
     * Right after a visit was ended the page may still name the serve screen, so screen changes
     * wait for the countdown.
     */
    @Override
    public void onCountReceived(Integer count) {
        if (!countingDown) {
            super.onCountReceived(count);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wearApp = (WearApplication) getApplication();
        // The extra key is spelt showNocustomerMessage; senders must use exactly that case.
        showNoCustomerMessage = getIntent().getBooleanExtra("showNocustomerMessage", false);
        // Only a screen opened from the end screen holds back screen changes, for 3000 ms in 1000
        // ms ticks.
        if (getIntent().getBooleanExtra("fromEndScreen", false)) {
            new CallScreenCountdownTimer(this, 3000, 1000).start();
        }
        setContentView(R.layout.call_layout);
        // Swipes are detected but handed to a listener that ignores them.
        ActivitySwipeDetector swipeDetector = new ActivitySwipeDetector(new IgnoredSwipeListener());
        WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        // The stub inflates its layout later, so view lookups must wait for this listener.
        stub.setOnLayoutInflatedListener(new CallScreenLayoutListener(this, swipeDetector));
    }
}
