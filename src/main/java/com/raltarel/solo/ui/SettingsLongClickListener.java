package com.raltarel.solo.ui;

import android.view.View;

/*
A long press on the settings icon opens the settings screen.
 */
final class SettingsLongClickListener implements View.OnLongClickListener {
    final ActivityLogin login;
    SettingsLongClickListener(ActivityLogin login) {
        this.login = login;
    }
    @Override
    public boolean onLongClick(View v) {
        login.openSettings();
        // Returning true consumes the press, so no click follows the long press.
        return true;
    }
}
