/*
 * Registers a single dynamic proxy as both the handler's event listener and the message client's
 * listener. Every callback it receives is recorded as "method argumentType argument". The tests
 * then send phone messages and compare the recorded list in order. One test checks that each path
 * calls its own callback with its payload, and the other checks that unreadable payloads and
 * unknown paths call nothing.
 */
package wear.qmatic.com.wearconnect.communication;

import static org.junit.Assert.assertEquals;
import static wear.qmatic.com.wearconnect.TestKit.send;

import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import companion.data.messaging.MessageClient;
import companion.data.messaging.MessageClientListener;
import wear.qmatic.com.wearconnect.entity.WearMessage;
import wear.qmatic.com.wearconnect.util.WearApplication;
import wear.qmatic.com.wearconnect.util.WearEventListener;

@RunWith(RobolectricTestRunner.class)
@Config(application = WearApplication.class)
public class MessageHandlerTest {
    /**
     * JUnit makes a new test instance for each method, so the recording starts empty in every
     * test.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void registerRecorder() {
        Object screen = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WearEventListener.class, MessageClientListener.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // A callback with no arguments is recorded with "" as its argument, which
                        // gives entries such as "onClosed String " with a trailing space.
                        Object arg = args == null ? "" : args[0];
                        // A Bundle is reduced to its "appState" int, so "/re_app_state" with data
                        // "1" records "onStateRestored Integer 1".
                        if (arg instanceof Bundle) arg = ((Bundle) arg).getInt("appState");
                        if (arg instanceof WearMessage) {
                            WearMessage m = (WearMessage) arg;
                            // A WearMessage is flattened into its six fields joined by commas, in
                            // order. The queue message below gives "4,3 min,9,20,true,false",
                            // recorded with type String.
                            arg = m.queueSize + "," + m.waitingTime + "," + m.maxNoWaitingCustomers + ","
                                    + m.maxWaitingTime + "," + m.showQueueInfo + "," + m.enabled;
                        }
                        calls.add(method.getName() + " " + arg.getClass().getSimpleName() + " " + arg);
                        return null;
                    }
                });
        // Both registrations happen before any message is sent, so the first send already has a
        // listener.
        MessageHandler.register((WearEventListener) screen);
        MessageClient.getInstance().init(RuntimeEnvironment.getApplication(), (MessageClientListener) screen);
    }

    @Test
    public void eachPathReachesItsCallbackWithItsPayload() {
        // The expected list is compared in order, so these sends and the expected entries must
        // stay in the same sequence.
        send("/re_app_state", "1");
        send("/re_user_status", "0");
        send("/destroy_mc", "true");
        send("/open_mc", "true");
        send("/stopped", "");
        send("/paused", "");
        send("/resumed", "");
        send("/visit_ended", "{\"a\":1}");
        send("/visit_called", "{\"a\":2}");
        send("/visit_data", "{\"a\":3}");
        send("/customer", "{\"a\":4}");
        send("/settings", "{\"a\":5}");
        send("/screen", "1");
        send("/queue_status", "{\"queueSize\":4,\"waitingTime\":\"3 min\",\"maxNoWaitingCustomers\":\"9\","
                + "\"maxWaitingTime\":\"20\",\"showQueueInfo\":true,\"enabled\":false}");
        send("/message", "Hello");
        // Calling showMessage directly ends in the same onTextReceived callback as a "/message"
        // from the phone.
        MessageHandler.showMessage("No phone");
        assertEquals(Arrays.asList(
                "onStateRestored Integer 1", "onStatusChanged Integer 0", "onClosed String ",
                "onStarted String ", "onStopped String ", "onPaused String ", "onResumed String ",
                "onJsonAdded JSONObject {\"a\":1}", "onJsonRemoved JSONObject {\"a\":2}",
                "onJsonReceived JSONObject {\"a\":3}", "onJsonChanged JSONObject {\"a\":4}",
                "onJsonUpdated JSONObject {\"a\":5}", "onCountReceived Integer 1",
                "onMessageReceived String 4,3 min,9,20,true,false", "onTextReceived String Hello",
                "onTextReceived String No phone"), calls);
    }

    @Test
    public void unreadablePayloadsAndUnknownPathsAreDropped() {
        // The bad inputs are a settings payload that is not JSON, a non-numeric screen, an empty
        // app state and a queue status missing its other fields; each must produce no callback at
        // all.
        send("/settings", "not json");
        send("/screen", "serve");
        send("/re_app_state", "");
        send("/queue_status", "{\"queueSize\":4}");
        send("/unknown", "x");
        assertEquals(new ArrayList<String>(), calls);
    }
}
