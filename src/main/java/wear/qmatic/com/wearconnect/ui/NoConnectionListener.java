/*
 * Result callback that shows the no-connection-to-mobile string through MessageHandler when
 * onSuccess is called; onFailure does nothing.
 */
package wear.qmatic.com.wearconnect.ui;

import com.raltarel.solo.R;

import wear.qmatic.com.wearconnect.communication.MessageHandler;

class NoConnectionListener implements BaseActivity.ResultCallback {
    final BaseActivity activity;

    NoConnectionListener(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void onSuccess(String message) {
        MessageHandler.showMessage(activity.getResources().getString(R.string.no_connection_to_mobile));
    }

    @Override
    public void onFailure(String message) {

    }
}
