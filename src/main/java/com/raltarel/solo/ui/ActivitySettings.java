/*
 * Server settings screen with two modes, system and orchestra, chosen by a pair of toggle buttons
 * and starting from the stored mode. Each mode switch restyles the buttons and reloads the fields
 * from the session store for that mode, so text typed for the other mode is not kept. Values are
 * written back only in onDestroy, which parses the fields into ipAddress and port and then calls
 * saveFields. Connect checks the fields, shows the progress loader and hands off to
 * DelayedConnectRunnable one second later.
 */
package com.raltarel.solo.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.raltarel.solo.R;
import com.raltarel.solo.core.ConnectionMode;
import com.raltarel.solo.helper.ScrollKeyboardHelper;

public class ActivitySettings extends ActivityMain {

	EditText ipField, portField;
	String ipAddress;
	int port;
	Switch swSSl, swNotification;
	Button btnConnect;
	LinearLayout lytOrchestra;
	/**
	 * useOrchestra selects which store fields loadFields and saveFields use. destroyed marks that
	 * onDestroy has run.
	 */
	boolean destroyed = false, useOrchestra = false;
	private Button systemButton, orchestraButton, pendingButton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_settings);

		new ScrollKeyboardHelper(this).attach(findViewById(R.id.system_settings));
		// Clears the store's show-settings flag and closes any progress loader registered with the
		// application.
		app.getSessionStore().setShowSettings(false);
		finishCurrentActivity();

		swSSl = (Switch) findViewById(R.id.swUseSSl);
		swNotification = (Switch) findViewById(R.id.swNotification);

		lytOrchestra = (LinearLayout) findViewById(R.id.lyt_orchestra);
		ipField = (EditText) findViewById(R.id.et_ip);
		portField = (EditText) findViewById(R.id.et_port);
		TextView txtVersion = (TextView) findViewById(R.id.tvVersion);


		// Shows the app's version name. If the lookup fails, the stack trace is printed and the
		// label keeps its layout text.
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			String version = pInfo.versionName;
			txtVersion.setText(version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		orchestraButton = (Button) findViewById(R.id.button_2);
		orchestraButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				useOrchestra = true;
				updateModeButtons();
				loadFields();
			}
		});

		systemButton = (Button) findViewById(R.id.button_1);
		systemButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				useOrchestra = false;
				updateModeButtons();
				loadFields();
			}
		});

		swSSl.setOnCheckedChangeListener(new SslSwitchListener(this));

		btnConnect = (Button) findViewById(R.id.btnConnect);
		btnConnect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				connect();

			}
		});

		if (app.getSessionStore().isOrchestraMode())
			useOrchestra = true;
		else
			useOrchestra = false;
		updateModeButtons();
		loadFields();
	}

	/**
	 * The system button is the left half and the orchestra button the right. The selected one gets
	 * the selected drawable and white text, and the other gets the unselected drawable and
	 * orchestra red text.
	 */
	final void updateModeButtons() {
		if (!useOrchestra) {
			orchestraButton
					.setBackground(getResources()
							.getDrawable(
									R.drawable.switch_right_button_unselected));
			orchestraButton.setTextColor(getResources().getColor(
					R.color.orchestra_red));
			systemButton.setBackground(getResources().getDrawable(
					R.drawable.switch_left_button_selected));
			systemButton.setTextColor(getResources().getColor(R.color.white));

		} else {
			systemButton
					.setBackground(getResources()
							.getDrawable(
									R.drawable.switch_left_button_unselected));
			systemButton.setTextColor(getResources().getColor(
					R.color.orchestra_red));
			orchestraButton.setBackground(getResources().getDrawable(
					R.drawable.switch_right_button_selected));
			orchestraButton.setTextColor(getResources().getColor(R.color.white));

		}
	}

	final void loadFields() {
		// In system mode the lyt_orchestra section is shown, and a stored port of 0 appears as an
		// empty field. Orchestra mode hides that section, shows the port as is (0 appears as "0")
		// and leaves the SSL switch untouched.
		if (!useOrchestra) {
			lytOrchestra.setVisibility(View.VISIBLE);
			ipField.setText(app.getSessionStore().getSystemServer());
			portField.setText(app.getSessionStore()
					.getSystemPort() != 0 ? ""
					+ app.getSessionStore().getSystemPort() : "");
			swNotification.setChecked(app.getSessionStore()
					.isSystemNotificationEnabled());
			swSSl.setChecked(app.getSessionStore()
					.isSystemSslEnabled());

		} else {
			lytOrchestra.setVisibility(View.GONE);
			ipField.setText(app.getSessionStore().getOrchestraServer());
			portField.setText("" + app.getSessionStore().getOrchestraPort());
			swNotification.setChecked(app.getSessionStore()
					.isOrchestraNotificationEnabled());

		}
	}

	/**
	 * Reads ipAddress and port, which must already be set, as onDestroy does. Only system mode
	 * stores the SSL switch.
	 */
	final void saveFields() {
		if (!useOrchestra) {
			this.app.getSessionStore().setSystemServer(this.ipAddress);
			this.app.getSessionStore().setSystemPort(this.port);
			this.app.getSessionStore()
					.setSystemNotificationEnabled(isNotificationChecked());
			this.app.getSessionStore().setSystemSslEnabled(isSslChecked());
		} else {
			this.app.getSessionStore().setOrchestraServer(this.ipAddress);
			this.app.getSessionStore().setOrchestraPort(this.port);
			this.app.getSessionStore().setOrchestraNotificationEnabled(isNotificationChecked());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		// An empty port field becomes 0, which system mode later shows as empty. For example "
		// 8080 " trims and parses to 8080.
		ipAddress = ipField.getText() != null ? ipField.getText().toString()
				.trim() : "";
		port = portField.getText().toString().trim().length() != 0 ? Integer
				.parseInt(portField.getText().toString().trim()) : 0;
		saveFields();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Turns the Connect button on again each time the screen returns to the foreground.
		btnConnect.setEnabled(true);
	}

	public boolean isNotificationChecked() {
		return swNotification.isChecked();
	}

	public boolean isSslChecked() {
		return swSSl.isChecked();
	}

	/**
	 * Checks run in the order network, IP, then port, and each failure opens the error page with
	 * request code 1. Only the no-network case is flagged as a network error. On success the
	 * progress loader starts and DelayedConnectRunnable runs 1000 ms later on this thread's
	 * looper.
	 */
	public void connect() {
		app.setSettingsOwner(ConnectionMode.SYSTEM);
		if (app.getConnectivityMonitor(this).isConnected()) {
			if (ipField.getText().toString().trim().length() == 0)
				showError(getString(R.string.error_server_ip), 1, false,
						false);
			else if (portField.getText().toString().trim().length() == 0)
				showError(getString(R.string.error_server_port),
						1, false, false);
			else {
				openProgressLoader(getString(R.string.connecting));
				new Handler().postDelayed(new DelayedConnectRunnable(this), 1000);
			}
		} else {
			showError(getString(R.string.error_internet_connection), 1,
					true, false);

		}
	}

}
