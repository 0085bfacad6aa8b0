/*
 * Reacts to each change of the remember-me box by enabling or disabling the auto-login box.
 */
package com.raltarel.solo.ui;

import android.widget.CompoundButton;

/*
Auto login is only offered while remember me is checked.
 */
final class RememberMeListener implements CompoundButton.OnCheckedChangeListener {
    final ActivityLogin login;
    RememberMeListener(ActivityLogin login) {
        this.login = login;
    }
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        login.autoLoginBox.setEnabled(isChecked);
        // Clearing it too means a disabled box can never stay checked.
        if (!isChecked) {
            login.autoLoginBox.setChecked(false);
        }
    }
}
