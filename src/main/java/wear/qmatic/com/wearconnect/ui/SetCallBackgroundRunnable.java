/*
 * Tints the call screen's callContainer background with the session theme color; the background
 * must be a GradientDrawable or the cast throws ClassCastException.
 */
package wear.qmatic.com.wearconnect.ui;

import android.graphics.drawable.GradientDrawable;

/*
Runnable setting the background of the call screen
 */
final class SetCallBackgroundRunnable implements Runnable {
    final ActivityCallScreen callScreen;
    SetCallBackgroundRunnable(ActivityCallScreen screen){
        this.callScreen = screen;
    }
    @Override
    public void run() {
        ((GradientDrawable)callScreen.callContainer.getBackground()).setColor(callScreen.wearApp.getSession().getThemeColor());
    }
}
