/*
 * Tints the end screen's backgroundView with the session theme color; that background must be a
 * GradientDrawable for the cast to succeed.
 */
package wear.qmatic.com.wearconnect.ui;

import android.graphics.drawable.GradientDrawable;

final class SetEndBackgroundRunnable implements Runnable {
    final ActivityEndScreen endScreen;
    SetEndBackgroundRunnable(ActivityEndScreen endScreen) {
        this.endScreen = endScreen;
    }
    @Override
    public void run() {
        ((GradientDrawable)endScreen.backgroundView.getBackground()).setColor(endScreen.wearApp.getSession().getThemeColor());
    }

}
