/*
 * Shared base for the watch screens. It registers with MessageHandler and the MessageClient
 * singleton, receives JSON, count and lifecycle callbacks, and turns some of them into session
 * changes or screen switches. The first view inflation fetches the WearApplication, starts
 * ScreenLockService and calls syncAppState. syncAppState starts a background node lookup through a
 * lazily built GoogleApiClient and requests "/app_state". onResume repeats the reconnect,
 * registration and sync each time the screen returns, while the resumed flag, flipped by onPause
 * and onResume, gates shake feedback.
 */
package wear.qmatic.com.wearconnect.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.speech.RecognizerIntent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;
import com.raltarel.solo.R;

import org.json.JSONObject;

import java.util.ArrayList;

import companion.data.messaging.MessageClient;
import companion.data.messaging.MessageClientListener;
import wear.qmatic.com.wearconnect.communication.MessageHandler;
import wear.qmatic.com.wearconnect.entity.WearMessage;
import wear.qmatic.com.wearconnect.services.ScreenLockService;
import wear.qmatic.com.wearconnect.util.ScreenType;
import wear.qmatic.com.wearconnect.util.ShakeCallback;
import wear.qmatic.com.wearconnect.util.VibrationHelper;
import wear.qmatic.com.wearconnect.util.VoiceCommand;
import wear.qmatic.com.wearconnect.util.WearApplication;
import wear.qmatic.com.wearconnect.util.WearEventListener;

/**
 * Base activity holding the shared wearable messaging, shake and navigation logic.
 */
public class BaseActivity extends Activity implements MessageClientListener, ShakeCallback, WearEventListener{
    /**
     * Set only in onCreateView, so onJsonUpdated, onClosed, goToHomeScreen and onResume depend on
     * a view having been inflated before they run.
     */
    WearApplication app;
    /**
     * Built on first use by getApiClient and reused for every later lookup; it is not connected
     * here.
     */
    private GoogleApiClient apiClient;
    /**
     * Shared singleton; same-package listeners such as CallNextClickListener and
     * EndVisitClickListener send through this field.
     */
    protected MessageClient messageClient = MessageClient.getInstance();
    /**
     * Guards the one-time setup in onCreateView, which the framework calls once for each view the
     * activity inflates.
     */
    boolean servicesStarted = false;
    /**
     * Starts true and is toggled by onPause and onResume; onShakeDetected vibrates only while it
     * is true.
     */
    boolean resumed = true;
    @Override
    public void onTextReceived(String text) {

    }

    @Override
    public void onJsonAdded(JSONObject json) {

    }

    @Override
    public void onJsonChanged(JSONObject json) {

    }

    @Override
    public void onJsonUpdated(JSONObject json) {

        // NPS is reset to disabled first, so a payload without a boolean "settingNPS" leaves it
        // off when getBoolean throws.
        app.getSession().setNpsEnabled(false);
        try {
            boolean value = json.getBoolean("settingNPS");
            app.getSession().setNpsEnabled(value);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onJsonRemoved(JSONObject json) {

    }

    @Override
    public void onMessageReceived(WearMessage message) {

    }

    @Override
    public void onCountReceived(Integer count) {
        Intent intent = null;
        try {
            // The count is read as a ScreenType ordinal: a count equal to CALL_SCREEN's ordinal
            // opens the call screen, one equal to SERVE_SCREEN's opens the serve screen.
            if (count == ScreenType.CALL_SCREEN.ordinal()) {
                intent = new Intent(this, ActivityCallScreen.class);
            } else if (count == ScreenType.SERVE_SCREEN.ordinal()) {
                intent = new Intent(this, ActivityServeScreen.class);
            }
            // CLEAR_TOP closes any activities stacked above an existing instance of the target
            // screen instead of piling another copy on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }catch(Exception e){

        }
    }

    @Override
    public void onJsonReceived(JSONObject json) {

    }

    @Override
    public void onClosed() {
        app.getSession().setAppClosed(true);
        finish();
    }

    @Override
    public void onStatusChanged(int status) {

    }

    @Override
    public void onStateRestored(Bundle state) {

    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onResumed() {
    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onStarted() {

    }

    public void loadAppStateAsync(){

        // The node lookup runs on its own thread and reports to a NoConnectionListener, which
        // therefore has to implement ResultCallback.
        runWithApiClient(new NoConnectionListener(this));
    }
    public void syncAppState(){
        loadAppStateAsync();
        // The "/app_state" request goes out right after the lookup thread starts, without waiting
        // for its result.
        messageClient.sendMessage("/app_state", null);
    }
    public void goToHomeScreen(){
        app.getSession().setAppClosed(true);
        // ACTION_MAIN with CATEGORY_HOME hands control to the launcher; NEW_TASK is needed to
        // start it in its own task.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(i);
    }
    private GoogleApiClient getApiClient(Context context) {

            if (apiClient == null) {
                GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context);
                builder.addApi(Wearable.API);
                apiClient = builder.build();
            }

        return apiClient;
    }
    private void runWithApiClient(ResultCallback callback) {
        GoogleApiClient client = getApiClient(this);
        // Each call starts a new thread, so repeated syncs run separate lookups side by side.
        new Thread(new ConnectedNodeLookup(this, client, callback)).start();
    }
    @Override
    public void onShakeDetected(){
        if(resumed) {
            new VibrationHelper().vibrate(this);
        }
    }
    protected void vibrateDevice(){
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Fixed 200 ms pulse, used by the call-next button listener.
        v.vibrate(200);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 1234 is the request code of the speech input
        if(requestCode == 1234 && resultCode == RESULT_OK){
            ArrayList<String> inputs = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            String spokenText = inputs.get(0);
            // Only the top recognition result is compared, ignoring case, with the call-next
            // phrase; any other text shows an error toast.
            if(spokenText.compareToIgnoreCase(VoiceCommand.CALL_NEXT.getPhrase()) == 0){
                messageClient.sendMessage("/call_next", "call");
            } else {
                Toast toast = Toast.makeText(this, getResources().getString(R.string.error_voice_command), Toast.LENGTH_SHORT);
                toast.show();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessageHandler.register(this);
        messageClient.init(getApplicationContext(), this);

    }
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        if (!servicesStarted) {
            app = (WearApplication) getApplication();
            app.setListener(this);
            startService(new Intent(this, ScreenLockService.class));
            syncAppState();

            servicesStarted = true;
        }
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("ActivityBase", "onDestroy");
        servicesStarted = false;
    }

    /**
     * Callback for the result of runWithApiClient.
     */
    interface ResultCallback {
        void onSuccess(String nodeId);
        void onFailure(String message);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        Log.d("ActivityBase", "onPause");

    }
    @Override
    protected void onResume() {
        // app must already be set by onCreateView here. MessageHandler registration and
        // syncAppState repeat on every resume, so a screen that returns to the front asks again
        // for the app state.
        resumed = true;
        messageClient.reconnect();

        app.onActivityResumed();
        MessageHandler.register(this);
        syncAppState();
        super.onResume();
    }
}
