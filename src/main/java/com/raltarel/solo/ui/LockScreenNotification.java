/*
 * Notification screen shown over the lock screen: its window flags show it while locked, dismiss
 * the keyguard and make it full screen. The list uses an ActivityListener adapter stored on the
 * application as app.listener and starts with one empty entry. It starts ScreenLockService and
 * watches the call state, closing when a call goes off hook. Sliding the SwipeSeekBar to its end
 * also closes it, and the back key is ignored.
 */
package com.raltarel.solo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.raltarel.solo.R;
import com.raltarel.solo.StaffApplication;
import com.raltarel.solo.core.ActivityListener;
import com.raltarel.solo.service.ScreenLockService;

import java.util.ArrayList;

public class LockScreenNotification extends Activity {

	ArrayList<String> notifications;
	ListView notificationList;
	StaffApplication app;
	CallStateListener phoneStateListener;

	@Override
	public void onBackPressed() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (StaffApplication) getApplication();
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.lock_main);
		notificationList = (ListView) findViewById(R.id.lst_notifications);
		notifications = new ArrayList<String>();
		notifications.add("");
		app.listener = new ActivityListener(this, notifications);
		notificationList.setAdapter(app.listener);
		// The service start and the phone listener share one try, so a failure is only printed and
		// the screen still appears.
		try {
			Intent lockScreenService = new Intent(this,
					ScreenLockService.class);
			startService(lockScreenService);
			phoneStateListener = new CallStateListener();
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			telephonyManager.listen(phoneStateListener,
					PhoneStateListener.LISTEN_CALL_STATE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		SwipeSeekBar unlockButton = (SwipeSeekBar) findViewById(R.id.unlockButton);
		unlockButton.setSlideButtonListener(new SlideButtonListener() {

			@Override
			public void onSlideComplete() {
				finish();

			}
		});
	}

	class CallStateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);

			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				System.out.println("call Activity off hook");
				finish();
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops call-state callbacks by listening again with LISTEN_NONE. This is skipped when
		// registration never got that far.
		if (phoneStateListener != null)
			((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener,
					PhoneStateListener.LISTEN_NONE);
	}

}
