package wear.qmatic.com.wearconnect.util;

/**
 * Shake detection callback interface
 */
public interface ShakeCallback{
    /**
     * This callback is triggered when shake is detected
     */
    void onShakeDetected();
}
