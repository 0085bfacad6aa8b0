package wear.qmatic.com.wearconnect.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * Vibration felt when a shake is detected, longer than a tap's.
 */
public class VibrationHelper {
    public void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // One unbroken pulse of 500 milliseconds, half a second.
        vibrator.vibrate(500);
    }
}
