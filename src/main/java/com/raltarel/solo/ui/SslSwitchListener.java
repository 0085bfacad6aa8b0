package com.raltarel.solo.ui;

import android.widget.CompoundButton;

/*
The SSL switch belongs to the system settings and is kept as soon as it changes.
 */
final class SslSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final ActivitySettings settings;
    SslSwitchListener(ActivitySettings settings) {
        this.settings = settings;
    }
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // A setChecked from code that changes the state also lands here and writes straight to the
        // store.
        settings.app.getSessionStore().setSystemSslEnabled(isChecked);
    }
}
