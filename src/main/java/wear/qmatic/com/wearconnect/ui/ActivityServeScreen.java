/*
 * Serve screen for a visit that is being served. It shows the ticket and customer name, can flash
 * the ticket, and reacts to visit JSON and queue messages that reach its overridden callbacks.
 * onCreate reads optional extras such as ticketId, branchId and visitId, picks an entry animation
 * from the swipe direction, and waits for the watch layout to inflate before setting up views.
 * Most view changes are wrapped in small Runnable classes and run through runOnUiThread, and many
 * handlers do nothing while isActive is false. A bottom-to-top swipe opens the end screen with the
 * visit fields and any stored queue limits, while stop, add and parse failures clear the task and
 * open the call screen.
 */
package wear.qmatic.com.wearconnect.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.solo.R;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wear.qmatic.com.wearconnect.entity.WearMessage;
import wear.qmatic.com.wearconnect.util.ActivitySwipeDetector;
import wear.qmatic.com.wearconnect.util.SwipeDirection;
import wear.qmatic.com.wearconnect.util.SwipeListener;

public class ActivityServeScreen extends BaseActivity implements SwipeListener {

    /**
     * Its children are replaced by the info runnables, and its GradientDrawable background takes
     * the highlight colour.
     */
    RelativeLayout nextContainer;
    TextView ticketView;
    TextView customerView;
    /**
     * visitId and branchId come from the extras or the visit JSON and are forwarded to the end
     * screen on an upward swipe.
     */
    int visitId;
    int branchId;
    private RelativeLayout messageContainer;
    private TextView messageView;
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    BroadcastReceiver timeTickReceiver;
    /**
     * Starts empty so initViews can show it before any visit data arrives; onCreate replaces it
     * with null when extras exist but lack the key, as Bundle.getString does for absent keys.
     */
    String ticketId = "";
    String customerName = "";
    /**
     * True while a delivered service or outcome is flagged but not yet recorded; it blocks the
     * upward swipe to the end screen and makes initViews show the delivery banner.
     */
    boolean hasDeliveredService = false;
    ViewStub includeStub;
    /**
     * Defaults to true, so the ticket flashes when no visit extras are passed; onCreate reads it
     * only when branchId is present, and a missing key there gives false.
     */
    boolean flashTicket = true;
    /**
     * Checked by most update handlers; while false, incoming visit data, queue info and settings
     * are not applied to the views.
     */
    boolean isActive = false;
    /**
     * Last queue message received, stored even while inactive, so the end-screen intent can carry
     * its limits.
     */
    private WearMessage queueInfo;

    /**
     * Runs once the watch layout exists: inflates call_screen into the include stub before looking
     * up the ticket, customer and container views, fills them from the current fields, wires the
     * click listeners and then shows any banners.
     */
    void initViews(WatchViewStub stub) {
        includeStub = (ViewStub) findViewById(R.id.lyt_include);
        includeStub.setLayoutResource(R.layout.call_screen);
        includeStub.inflate();
        ticketView = (TextView) stub.findViewById(R.id.tv_ticket);
        ticketView.setText(ticketId);

        if (flashTicket) {
            animateTicket();
        }
        customerView = (TextView) stub.findViewById(R.id.tv_customer);
        customerView.setText(customerName);
        nextContainer = (RelativeLayout) stub.findViewById(R.id.lyt_next_container);
        messageContainer = (RelativeLayout) stub.findViewById(R.id.lyt_msg_container);
        messageView = (TextView) stub.findViewById(R.id.tv_message);

        nextContainer.setOnClickListener(new NextContainerClickListener(this));
        ImageView screenPosition = (ImageView) stub.findViewById(R.id.iv_screen_position);
        screenPosition.setBackground(getResources().getDrawable(R.drawable.pos_top));
        screenPosition.setOnClickListener(new OpenCallScreenListener(this));
        // The NPS message is posted before the delivery banner, so when both apply the delivery
        // info replaces the NPS text in the next container, and about three seconds later
        // call_screen is restored there.
        if (app.getSession().isNpsEnabled()) {
            showNpsMessage(getString(R.string.nps_message));
        }
        if (hasDeliveredService) {
            showDeliveryInfo(getString(R.string.set_del_service));
        }
        applyColors();
    }

    /**
     * Reads the visit id, ticket id and parameterMap from the nested visit object and branchId
     * from the top level. isShaked is true for received JSON and false for removed JSON, and only
     * the false case vibrates. Any missing key throws JSONException, which opens the call screen
     * with the no-customer message.
     */
    private void handleVisitData(final JSONObject jsonObject, final boolean isShaked) {

        if (!isActive) {
            return;
        }
        try {
            JSONObject visitObject = jsonObject.getJSONObject("visit");
            visitId = visitObject.getInt("id");
            branchId = jsonObject.getInt("branchId");
            ticketId = visitObject.getString("ticketId");
            JSONObject paramMap = visitObject.getJSONObject("parameterMap");
            // Reset before reading, so a payload without customers clears the previous name
            // instead of keeping it.
            customerName = "";
            if (paramMap.has("customers")) {
                customerName = paramMap.getString("customers");
            }

            JSONObject currentVisitService = visitObject.getJSONObject("currentVisitService");
            boolean deliveredServiceExists = currentVisitService.getBoolean("deliveredServiceExists");
            boolean outcomeExists = currentVisitService.getBoolean("outcomeExists");
            JSONArray deliveredServices = currentVisitService.getJSONArray("visitDeliveredServices");
            // A delivered service or outcome is expected, but none has been recorded yet
            if ((deliveredServiceExists || outcomeExists) &&
                    deliveredServices.length() == 0 &&
                    currentVisitService.get("visitOutcome").equals(null)) {
                // JSONObject.NULL equals null, so a JSON null visitOutcome passes the last test.
                // For example, deliveredServiceExists true, an empty visitDeliveredServices array
                // and a null visitOutcome set the flag, while one delivered-service entry clears
                // it.
                hasDeliveredService = true;
                showDeliveryInfo(getString(R.string.set_del_service));
            } else {
                hasDeliveredService = false;
                hideDeliveryService();
            }
            runOnUiThread(new UpdateServeTextRunnable(this, isShaked));
            if (!isShaked) {
                vibrateDevice();
            }
        } catch (JSONException e) {
            openCallScreen(true);
            e.printStackTrace();
        }
    }

    /**
     * Starts the call screen as a new task, clearing the current task. The extra is added only
     * when true, so its absence means no message.
     */
    private void openCallScreen(boolean showNoCustomerMessage) {
        Intent intent = new Intent(ActivityServeScreen.this, ActivityCallScreen.class);
        if (showNoCustomerMessage) {
            intent.putExtra("showNocustomerMessage", true);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void showMessage(String message) {
        if (isActive) {
            nextContainer.setVisibility(View.INVISIBLE);
            messageContainer.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
    }

    /**
     * Unlike hideDeliveryService, this posts its runnable whatever the value of isActive.
     */
    void showDeliveryInfo(String message) {
        runOnUiThread(new ShowDeliveryInfoRunnable(this, message));
    }

    private void showNpsMessage(String message) {
        runOnUiThread(new ShowInfoOnlyRunnable(this, message));
    }

    /**
     * Fades from transparent to opaque over 200 ms after a 20 ms offset. With three reverse
     * repeats it runs four passes: in, out, in, out.
     */
    final void animateTicket() {
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(200);
        animation.setStartOffset(20);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(3);
        ticketView.startAnimation(animation);
    }

    private void hideDeliveryService() {
        if (isActive) {
            runOnUiThread(new HideDeliveryRunnable(this));
        }
    }

    /**
     * Shows the next container and hides the message container; showMessage does the opposite, so
     * only one of the two is visible at a time.
     */
    final void showNextContainer() {
        if (isActive) {
            nextContainer.setVisibility(View.VISIBLE);
            messageContainer.setVisibility(View.INVISIBLE);
        }
    }

    private void applyColors() {
        runOnUiThread(new ApplyColorsRunnable(this));
    }

    @Override
    public void onJsonReceived(JSONObject jsonObject) {
        // Received visit data updates the screen without vibrating.
        handleVisitData(jsonObject, true);
    }

    @Override
    public void onMessageReceived(WearMessage wearMessage) {
        // Stored before the isActive check so that a later swipe can still forward it.
        this.queueInfo = wearMessage;
        if (isActive) {
            runOnUiThread(new UpdateQueueInfoRunnable(this, wearMessage));

        }
    }

    @Override
    public void onTextReceived(String uri) {
        runOnUiThread(new ServeStyleRunnable(this, uri));
    }

    @Override
    public void onJsonUpdated(JSONObject jsonObject) {
        if (isActive) {
            try {
                // Settings apply in order. A missing highlightColor throws before the voice
                // setting is read, so the shake flag and listener stay unchanged, while a missing
                // isEnableVoiceCommand still leaves the new colour applied.
                String newColor = jsonObject.getString("highlightColor");
                app.getSession().setHighlightColor(newColor);
                applyColors();
                boolean enabled = jsonObject.getBoolean("isEnableVoiceCommand");
                app.setShakeEnabled(enabled);
                app.registerShakeListener();
            } catch (JSONException e) {
                // Missing settings are ignored
            }
            super.onJsonUpdated(jsonObject);
        }
    }

    @Override
    public void left2right(View v) {
        Log.d("Swipe", "swipe left2right ");
        goToHomeScreen();
    }

    @Override
    public void right2left(View v) {
        Log.d("Swipe", "swipe right2left ");
    }

    @Override
    public void top2bottom(View v) {
        Log.d("Swipe", "swipe top2bottom ");
    }

    @Override
    public void bottom2top(View v) {
        Log.d("Swipe", "swipe bottom2top ");
        // Acts only on a swipe over the container and only while no delivered service is pending.
        // Queue extras are added only after a queue message has arrived.
        if (v.getId() == R.id.container && !hasDeliveredService) {
            Intent intent = new Intent(ActivityServeScreen.this, ActivityEndScreen.class);
            intent.putExtra("swipe_type", SwipeDirection.BOTTOM_TO_TOP);
            intent.putExtra("ticketId", ticketId);
            intent.putExtra("visitId", visitId);
            intent.putExtra("branchId", branchId);
            intent.putExtra("cusName", customerName);
            if (queueInfo != null) {
                intent.putExtra("maxNoWaitingCustomers", queueInfo.maxNoWaitingCustomers);
                intent.putExtra("maxWaitingTime", queueInfo.maxWaitingTime);
                intent.putExtra("enabled", queueInfo.enabled);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onStopped() {
        openCallScreen(false);
    }

    @Override
    public void onJsonAdded(JSONObject jsonObject) {
        openCallScreen(false);
    }

    @Override
    public void onPaused() {
        // Pausing clears the pending-delivery flag, which also lets the upward swipe reach the end
        // screen again.
        hasDeliveredService = false;
        hideDeliveryService();
    }

    @Override
    public void onJsonRemoved(JSONObject jsonObject) {
        // Removed-visit data goes through the same parsing as received data, but this path
        // vibrates the device.
        handleVisitData(jsonObject, false);
    }

    @Override
    public void onResumed() {
        runOnUiThread(new ServeRefreshRunnable(this));
    }

    @Override
    public void onJsonChanged(JSONObject jsonObject) {
        if (isActive) {
            runOnUiThread(new ShowCustomerNameRunnable(this, jsonObject));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_layout);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ticketId = extras.getString("ticketId");
            if (extras.containsKey("swipe_type")) {
                // The direction of the swipe that opened this screen selects matching enter and
                // exit animations; a value not listed keeps the default transition.
                SwipeDirection passedFrom = (SwipeDirection) extras.get("swipe_type");
                switch (passedFrom) {
                    case RIGHT_TO_LEFT: {
                        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_left_out);
                        break;
                    }
                    case LEFT_TO_RIGHT: {

                        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_right_out);
                        break;
                    }
                    case TOP_TO_BOTTOM: {
                        overridePendingTransition(R.anim.trans_top_in, R.anim.trans_bottom_out);
                        break;
                    }
                    case BOTTOM_TO_TOP: {
                        overridePendingTransition(R.anim.trans_bottom_in, R.anim.trans_top_out);
                        break;
                    }
                }
            }
            // The other visit fields are read only when branchId is present, so an intent that
            // carries only ticketId keeps zero ids and flashTicket true, and customerName stays
            // empty.
            if (extras.containsKey("branchId")) {
                branchId = extras.getInt("branchId");
                visitId = extras.getInt("visitId");
                customerName = extras.getString("cusName");
                hasDeliveredService = extras.getBoolean("hasDelSer");
                flashTicket = extras.getBoolean("flashTicket");
            }
        }
        ActivitySwipeDetector swipeDetector = new ActivitySwipeDetector(this);
        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        // View setup is deferred until the watch layout has inflated.
        stub.setOnLayoutInflatedListener(new ServeScreenLayoutListener(this, swipeDetector));
    }

    @Override
    protected void onPause() {
        super.onPause();
        app.onActivityPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        app.onActivityResumed();
    }

    @Override
    public void onStart() {
        super.onStart();
        registerReceiver(timeTickReceiver,
                new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    @Override
    public void onStop() {
        super.onStop();
        if (timeTickReceiver != null) {
            unregisterReceiver(timeTickReceiver);
        }
    }

}
