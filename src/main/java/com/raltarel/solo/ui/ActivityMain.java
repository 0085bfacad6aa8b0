/*
 * Base activity for the app's screens. It holds the shared application object and moves between
 * the login, settings, error, progress and web screens with intents. It also passes queue commands
 * to the loaded server page as JavaScript calls. Server requests go through ServerClient GET and
 * POST calls, and listener objects that hold this activity handle the replies. On resume it starts
 * a new ConnectionService, which pause and destroy stop again. The connection callback is static,
 * so one screen can register it and any other screen can check it through isCallbackReady.
 */
package com.raltarel.solo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.TextView;
import android.widget.Toast;

import com.raltarel.solo.R;
import com.raltarel.solo.StaffApplication;
import com.raltarel.solo.communication.MessageHandler;
import com.raltarel.solo.core.ConnectionMode;
import com.raltarel.solo.service.ConnectionService;
import com.raltarel.solo.service.NLService;
import com.raltarel.solo.service.ScreenLockService;
import com.raltarel.solo.system.ErrorPageTimerHolder;
import com.raltarel.solo.system.NotificationReceiver;
import com.raltarel.solo.system.ServerClient;
import com.raltarel.solo.system.StatusListener;

import java.util.ArrayList;

public class ActivityMain extends Activity implements QueueScreen,
		StatusListener {

	/**
	 * Static and set to the application context rather than the activity, so it outlives this
	 * instance and code outside any activity can use it.
	 */
	public static Context appContext;
	AlertDialog dialog;
	StaffApplication app;
	private final int requestCode = 1000;
	static int counter;
	ConnectionService connectionService;
	NotificationReceiver notificationReceiver;
	/**
	 * When set, loadSessionState builds the URL from pendingAction instead of the start URL, so
	 * pendingAction must then be non-null.
	 */
	boolean fromNotification;
	String pendingAction;
	/**
	 * Static, so a callback registered by one screen (the web view during logout) is seen by every
	 * ActivityMain subclass until clearCallback runs.
	 */
	private static ErrorPageTimerHolder connectionCallback;

	/**
	 * Reads the native_loader_enabled flag from the config text into
	 * maintenanceMode.
	 * 
	 * @param response
	 *            Config text, one key=value pair per line
	 */
	final void parseConfig(String response) {
		boolean keyValue = false;
		try {

			// Stops at the first line containing the key. For example "native_loader_enabled =
			// true" splits on '=' to " true", which trims and parses to true. Any other value, or
			// no matching line, leaves false.
			String[] data = response.split("\n");
			for (String line : data) {
				if (line.contains("native_loader_enabled")) {
					keyValue = Boolean
							.parseBoolean(line.split("=")[1].trim());
					break;
				}
			}

			app.maintenanceMode = keyValue;

		} catch (Exception e) {
			app.maintenanceMode = keyValue;
			e.printStackTrace();
		}

	}

	// Lets the request listeners of this package start loading the session state.
	static void startSessionLoad(ActivityMain main) {
		main.loadSessionState();
	}

	/**
	 * Fetches the config URL off the UI thread. ServerCheckListener handles the reply and reaches
	 * the activity through getActivity, so doInBackground returns nothing.
	 */
	class ServerCheckTask extends AsyncTask<String, Void, String> {

		ServerCheckTask() {
		}

		@Override
		protected String doInBackground(String... params) {
			ServerClient.getInstance(ActivityMain.this).get(
					app.getSessionStore().getConfigUrl(),
					new ServerCheckListener(this));
			return null;
		}

		ActivityMain getActivity() {
			return ActivityMain.this;
		}

	}

	/**
	 * Takes the orchestra or system credential pair for the current mode and then runs both
	 * settings checks on the store. It wraps the pair in one ContentValues with keys username and
	 * password, in the list form that ServerClient.post takes.
	 */
	private ArrayList<ContentValues> buildCredentials() {
		String userName = "";
		String password = "";
		if (!app.getSessionStore().isOrchestraMode()) {
			userName = app.getSessionStore().getSystemUserName();
			password = app.getSessionStore().getSystemPassword();
		} else {

			userName = app.getSessionStore().getOrchestraUserName();
			password = app.getSessionStore().getOrchestraPassword();

		}

		app.getSessionStore().checkSystemSettings();
		app.getSessionStore().checkUserSettings();
		
		ArrayList<ContentValues> list = new ArrayList<ContentValues>();
		ContentValues cv = new ContentValues();
		cv.put("username", userName);
		cv.put("password", password);

		list.add(cv);

		return list;
	}

	/**
	 * Stores the chosen URL as the current URL before fetching it, so requestRefresh later reloads
	 * the same page.
	 */
	private void loadSessionState() {
		if (fromNotification) {
			// Counter actions map to the counter page of the start page in use. With start URL
			// base/connect the current URL becomes base/connectcounter, and with
			// base/mobileconnect it becomes base/mobileconnectcounter. If neither matches, the
			// current URL is left as it was.
			if (pendingAction.equals("connectcounter")
					|| pendingAction.equals("mobileconnectcounter")) {
				if (app.getSessionStore().getStartUrl().contains("/connect"))
					app.getSessionStore().setCurrentUrl(
							app.getSessionStore().getBaseUrl().concat("/")
									.concat("connectcounter"));
				else if (app.getSessionStore().getStartUrl()
						.contains("/mobileconnect"))
					app.getSessionStore().setCurrentUrl(
							app.getSessionStore().getBaseUrl()
									.concat("/")
									.concat("mobileconnectcounter"));
			} else {
				app.getSessionStore().setCurrentUrl(
						app.getSessionStore().getBaseUrl().concat("/")
								.concat(pendingAction));
			}
		} else
			app.getSessionStore().setCurrentUrl(app.getSessionStore().getStartUrl());

		ServerClient.getInstance(this).get(app.getSessionStore().getCurrentUrl(),
				new SessionLoadListener(this));
	}

	@Override
	public void refreshDialog() {
		// The null check runs on the caller's thread. The dismiss and reset run on the UI thread,
		// where dialogs must be handled.
		if (dialog != null)
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					dialog.dismiss();
					dialog = null;
				}
			});
	}

	protected void setConnectionCallback(
			ErrorPageTimerHolder connectionCallback) {
		ActivityMain.connectionCallback = connectionCallback;
	}

	/**
	 * Inflates the custom toast layout and shows it for the long duration, centred horizontally
	 * 100 px above the bottom edge.
	 */
	public void showToast(String msg) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.custom_toast,
				(ViewGroup) findViewById(R.id.toast_layout_root));

		TextView text = (TextView) layout.findViewById(R.id.text);
		text.setText(msg);

		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * requestCode comes back to the calling screen's onActivityResult. A network error switches
	 * the settings owner to SYSTEM, flags the page and can hide its back button. Other errors with
	 * code 2 or 5 ask the page to redirect to user or system settings.
	 */
	public void showError(String msg, int requestCode, boolean isNetworkError,
			boolean shouldHideBackButton) {

		Intent i = new Intent(this, ActivityErrorPage.class);
		i.putExtra("error_msg", msg);
		if (isNetworkError) {
			app.setSettingsOwner(ConnectionMode.SYSTEM);
			i.putExtra("networkError", true);
			if (shouldHideBackButton)
				i.putExtra("backHide", true);
		} else {
			if (requestCode == 2)
				i.putExtra("redirectToUserSettings", true);
			else if (requestCode == 5)
				i.putExtra("redirectToSystemSettings", true);
		}

		startActivityForResult(i, requestCode);

	}

	/**
	 * Clears the task so the login screen becomes the only activity. openWebView and openSettings
	 * do the same for their screens.
	 */
	public void openLogin(boolean logOutHappened) {

		Intent i = new Intent(this, ActivityLogin.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		if (logOutHappened)
			i.putExtra("logOutHappen", true);
		startActivity(i);
	}

	@Override
	public void showConnectionProgress() {
		runOnUiThread(new ConnectionProgressRunnable(this));

	}

	public void openProgressLoader(final String msg) {
		Intent i = new Intent(this, ActivityProgressLoader.class);
		i.putExtra("display_msg", msg);

		startActivity(i);
	}


	@Override
	public void showLanguageNotSupported() {
		Toast.makeText(this, getString(R.string.error_language_not_support),
				Toast.LENGTH_LONG).show();
	}

	// Asks the queue server's page to run the named function.
	final void callPage(String function) {
		// For example callPage("callNext") loads javascript:callNext() into the current page's web
		// view.
		app.getSystemInfo().loadUrl("javascript:" + function + "()");
	}

	@Override
	public void loadNps() {
		callPage("loadNps");
	}

	@Override
	public void deleteNotification() {
		callPage("deleteNotification");
	}

	@Override
	public void queueInfo() {
		callPage("queueInfo");
	}

	@Override
	public void callNext() {
		callPage("callNext");
	}

	@Override
	public void showSettingsRequired() {
		callPage("showSettingsRequired");
	}

	@Override
	public void endVisit() {
		callPage("endVisit");
	}

	@Override
	public void refresh() {
		requestRefresh();
	}

	@Override
	public void removeItem() {
		callPage("removeItem");
	}

	/**
	 * These callbacks do nothing here and are overridden by ActivityWebView.
	 */
	@Override
	public void refreshTimerList() {

	}

	@Override
	public void requestUserRefresh() {

	}

	@Override
	public void callSessionExpired() {

	}

	@Override
	public void showSessionExpiredInfo() {

	}

	@Override
	public void removeNotification() {
		app.getScriptBridge().deleteNotification();

	}

	@Override
	public void callSessionLogout() {

	}

	/**
	 * Removes all WebView cookies first so the login POST does not carry an earlier session's
	 * cookies. It then posts the current mode's credentials to the login URL, and
	 * LoginRequestListener handles the reply.
	 */
	public void clearSessionAndSync() {
		if (CookieManager.getInstance() != null) {
			CookieManager.getInstance().removeAllCookie();

		}
		ServerClient.getInstance(this).post(buildCredentials(),
				app.getSessionStore().getLoginUrl(),
				new LoginRequestListener(this));
	}

	public void requestRefresh() {
		ServerClient.getInstance(this).get(app.getSessionStore().getCurrentUrl(),
				new RefreshRequestListener(this));
	}

	/**
	 * Chooses the first screen. With a network, a stored session reconnects, and a required login
	 * or an expired session opens login. Every other case, including no network, opens settings.
	 */
	void openStartScreen() {
		if (app.getConnectivityMonitor(this).isConnected()) {
			if (app.getSessionStore().hasStoredSession()) {
				retryServerConnect();
				return;
			}
			if (app.getSessionStore().isLoginRequired()
					|| app.getSessionStore().isSessionExpired()) {
				openLogin(false);
				return;
			}
		}
		openSettings();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (StaffApplication) getApplication();
		appContext = getApplicationContext();
		counter = 0;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			app.getWearMessenger().unregister();
		} catch (Exception e) {
			Log.d("Main", "broadcast unregister " + e.getMessage());
		}
		if (android.os.Build.VERSION.SDK_INT < 21) {
			if (notificationReceiver != null)
				unregisterReceiver(notificationReceiver);
		}
		if (connectionService != null)
			connectionService.stop();

	}

	@Override
	protected void onPause() {
		super.onPause();
		connectionService.stop();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Below API 21 the activity itself registers NotificationReceiver and starts
		// ScreenLockService. Any earlier receiver is unregistered first so it is not registered
		// twice. The notification listener settings open while NLService reports it is not
		// listening.
		if (android.os.Build.VERSION.SDK_INT < 21) {
			if (notificationReceiver != null)
				unregisterReceiver(notificationReceiver);
			notificationReceiver = new NotificationReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.raltarel.solo.NOTIFICATION_LISTENER_EXAMPLE");
			registerReceiver(notificationReceiver, filter);
			Intent lockScreenService = new Intent(this, ScreenLockService.class);
			startService(lockScreenService);
			if (!NLService.listening) {
				Intent intent = new Intent(
						android.provider.Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
				startActivity(intent);
			}
		}
		MessageHandler.setQueueScreen(this);
		MessageHandler.setStatusListener(this);
		app.getWearMessenger().register();
		// Each resume creates and starts a new ConnectionService, which onPause stops. onDestroy
		// stops it again if one exists.
		connectionService = new ConnectionService(this);
		connectionService.start();

	}

	/**
	 * With no callback registered the check passes, otherwise the callback decides.
	 * ActivityWebView's isReady schedules its connection-lost handling and returns false.
	 */
	protected boolean isCallbackReady() {
		return connectionCallback != null ? connectionCallback
				.isReady() : true;

	}

	/**
	 * Re-reads system settings, resets the current URL to the start URL and logs in again. Without
	 * a start URL it shows the server error with request code 1, which ActivitySplash answers by
	 * opening settings.
	 */
	void retryServerConnect() {
		app.getSessionStore().checkSystemSettings();
		if (app.getSessionStore().getStartUrl() != null) {
			app.getSessionStore().setCurrentUrl(
					app.getSessionStore().getStartUrl());
			clearSessionAndSync();
		} else
			showError(getString(R.string.error_server), 1, false, false);
	}

	public void finishCurrentActivity() {
		if (app.getProgressLoader() != null)
			app.getProgressLoader().finish();
	}

	public void openWebView() {
		Intent i = new Intent(this, ActivityWebView.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}

	public void openSettings() {
		Intent i = new Intent(this, ActivitySettings.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);

	}

	protected void clearCallback() {
		connectionCallback = null;

	}

}
