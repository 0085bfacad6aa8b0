/*
 * Hands messages to the phone's MessageHandler service and checks two kinds of response. One is
 * JavaScript calls loaded into the open ActivityWebView's page. The other is replies to the watch,
 * read from the "WearMessenger" log tag as "sendMessage path data". Covers requests passed on to
 * the page, app state and user status replies, the language check against the default locale, and
 * the session refresh when a watch connects.
 */
package com.raltarel.solo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.raltarel.solo.R;
import com.raltarel.solo.communication.MessageHandler;
import com.raltarel.solo.core.AppState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

/**
 * Messages from the watch, handed to the phone's MessageHandler as the Play services host would.
 */
public class WatchMessagesTest extends PhoneTestBase {

    /**
     * Request id 1 from node "watch", with the string's bytes in the platform charset as data.
     */
    static MessageEvent message(final String path, final String data) {
        return new MessageEvent() {
            public int getRequestId() {
                return 1;
            }

            public String getPath() {
                return path;
            }

            public byte[] getData() {
                return data.getBytes();
            }

            public String getSourceNodeId() {
                return "watch";
            }
        };
    }

    /**
     * The same id "watch" as the messages' source, used for the peer connected and disconnected
     * events.
     */
    static final Node WATCH = new Node() {
        public String getId() {
            return "watch";
        }

        public String getDisplayName() {
            return "Watch";
        }

        public boolean isNearby() {
            return true;
        }
    };

    MessageHandler handler() {
        return Robolectric.buildService(MessageHandler.class).create().get();
    }

    /**
     * Opens the WebView in user mode at the server's /mobileconnect, so the handler has a current
     * screen to call into.
     */
    ActivityWebView webView() {
        setProfile(true);
        store().setCurrentUrl(store().getBaseUrl() + "/mobileconnect");
        return Robolectric.buildActivity(ActivityWebView.class).setup().get();
    }

    /**
     * The handler's page calls are posted to the main looper, so it is idled before the last
     * loaded URL is read.
     */
    String pageCall(ActivityWebView webView) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView.webView).getLastLoadedUrl();
    }

    /**
     * Null when nothing is logged under the tag; otherwise the newest entry, so each assertion
     * sees the reply to the message just handled.
     */
    static String lastSent() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("WearMessenger");
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void theWatchsRequestsReachThePageThroughTheCurrentScreen() {
        ActivityWebView webView = webView();
        MessageHandler handler = handler();
        String[][] calls = {{"/call_next", "callNext"}, {"/load_nps", "loadNps"}, {"/end_visit", "endVisit"},
                {"/queue_info", "queueInfo"}, {"/delete_notification", "deleteNotification"}};
        for (String[] call : calls) {
            // The data "1:A001" is the same for each path and does not appear in the call; each
            // path maps to one function with no arguments.
            handler.onMessageReceived(message(call[0], "1:A001"));
            assertEquals("javascript:" + call[1] + "()", pageCall(webView));
        }
        // A watch disconnecting calls removeItem on the page.
        handler.onPeerDisconnected(WATCH);
        assertEquals("javascript:removeItem()", pageCall(webView));
        // The data "en:en_US" is split at the colon into the two quoted arguments of uttParams.
        handler.onMessageReceived(message("/utt_params", "en:en_US"));
        assertEquals("javascript:uttParams('en','en_US')", pageCall(webView));
    }

    @Test
    public void appStateIsAnsweredWithItsOrdinal() {
        MessageHandler handler = handler();
        handler.onMessageReceived(message("/app_state", ""));
        // The reply carries an AppState ordinal: 0 in the starting state, 1 once ERROR is set.
        assertEquals("sendMessage /re_app_state 0", lastSent());
        app.setAppState(AppState.ERROR);
        handler.onMessageReceived(message("/app_state", ""));
        assertEquals("sendMessage /re_app_state 1", lastSent());
    }

    @Test
    public void userStatusTellsWhatIsMissingOrAsksThePageForTheSettings() {
        MessageHandler handler = handler();
        // With no profile the reply is 0 and with a user profile 1; once a WebView is open the
        // same request also calls showSettingsRequired on the page and still replies 1.
        handler.onMessageReceived(message("/user_status", ""));
        assertEquals("sendMessage /re_user_status 0", lastSent());
        setProfile(true);
        handler.onMessageReceived(message("/user_status", ""));
        assertEquals("sendMessage /re_user_status 1", lastSent());

        ActivityWebView webView = webView();
        handler.onMessageReceived(message("/user_status", ""));
        assertEquals("javascript:showSettingsRequired()", pageCall(webView));
        assertEquals("sendMessage /re_user_status 1", lastSent());
    }

    @Test
    public void wearLanguagesWithoutThePhonesLanguageShowTheNotice() {
        Locale saved = Locale.getDefault();
        try {
            // The default locale is French and is restored in finally. Lists holding "fr" in
            // either position, with spaces and a trailing comma, show no toast, while "en, de,"
            // shows error_language_not_support.
            Locale.setDefault(Locale.FRENCH);
            ActivityWebView webView = webView();
            MessageHandler handler = handler();
            handler.onMessageReceived(message("/wear_languages", "en, fr,"));
            handler.onMessageReceived(message("/wear_languages", "fr, en,"));
            assertNull(ShadowToast.getTextOfLatestToast());
            handler.onMessageReceived(message("/wear_languages", "en, de,"));
            assertEquals(webView.getString(R.string.error_language_not_support), ShadowToast.getTextOfLatestToast());
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void aWatchConnectingRefreshesTheSession() {
        webView();
        // A connecting watch sends the app to the login with the session marked expired.
        handler().onPeerConnected(WATCH);
        awaitStarted(ActivityLogin.class);
        assertTrue(store().isSessionExpired());
    }
}
