/*
 * Keeps the call screen's countingDown flag true while the timer runs, setting it on every tick,
 * and sets it back to false once the countdown finishes.
 */
package wear.qmatic.com.wearconnect.ui;

import android.os.CountDownTimer;

/*
A custom countdown timer for the call screen
 */
class CallScreenCountdownTimer extends CountDownTimer {

    final ActivityCallScreen callScreen;
    CallScreenCountdownTimer(ActivityCallScreen cs, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.callScreen = cs;
    }

    @Override
    public void onFinish() {
        callScreen.countingDown = false;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        callScreen.countingDown = true;
    }
}
