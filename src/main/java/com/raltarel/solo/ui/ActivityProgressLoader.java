/*
 * Full-screen message shown while connecting. It displays the display_msg extra, ignores the back
 * key, and registers itself with the application so ActivityMain.finishCurrentActivity can close
 * it. Destroying it clears that registration.
 */
package com.raltarel.solo.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.raltarel.solo.R;
import com.raltarel.solo.StaffApplication;

public class ActivityProgressLoader extends ActivityMain {

	StaffApplication staffApp;
	TextView messageView;

	@Override
	public void onBackPressed() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_progress_loader);
		staffApp = (StaffApplication) getApplication();
		staffApp.setProgressLoader(this);
		messageView = (TextView) findViewById(R.id.tv_msg);
		String msg = getIntent().getStringExtra("display_msg");
		messageView.setText(msg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		staffApp.setProgressLoader(null);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
