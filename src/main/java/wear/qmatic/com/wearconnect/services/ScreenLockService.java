package wear.qmatic.com.wearconnect.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by every watch screen; a started-only service.
 */
public class ScreenLockService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service can only be started.
        return null;
    }
}
