/*
 * Detects a shake from gyroscope readings and calls a ShakeListener when it sees one. initSensor
 * must run first to get the SensorManager and the default gyroscope. setShakeListener then stores
 * the listener and registers for sensor events, and removeShakeListener clears it and unregisters.
 * Each onSensorChanged passes values[0] to handleAcceleration, which counts readings above 2 in
 * magnitude inside a 500 ms window.
 */
package wear.qmatic.com.wearconnect.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

/**
 * Shake detection
 */

public class ShakeDetector implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor gyroscope;

    private float[] axisBuffer = new float[3];
    private long lastShakeTime;
    private int shakeCount;

    private ShakeListener listener;

    /**
     * Handling acceleration recordings based on floats
     * @param acceleration sensor value on the first axis
     */
    private void handleAcceleration(final float acceleration) {
        // Example: 3.0 at t=0 gives count 1 and lastShakeTime 0, then -2.5 at t=200 gives count 2
        // and calls onShake.
        if(shakeCount == 0) {
            if (acceleration > 2  || acceleration < -2) {
                shakeCount++;
            }
            lastShakeTime = System.currentTimeMillis();
        } else {
            long now = System.currentTimeMillis();

            // A gap of 500 ms or more restarts the window at the current time with the count set
            // to one, whatever this reading is.
            if (now-lastShakeTime >= 500) {
                resetShakeCount();
                shakeCount++;
                return;
            } else if (acceleration > 2  || acceleration < -2) {
                shakeCount++;
            }
            // The count only rises within a window, so once it reaches two, every further reading
            // in that window calls onShake again.
            if(shakeCount >= 2 && listener!=null){
                Log.d("kk","shake");
                listener.onShake();
            }

        }

    }

    /**
     * Reset shake count
     */
    private void resetShakeCount() {
        shakeCount = 0;
        lastShakeTime = System.currentTimeMillis();
    }

    /**
     * Register sensor manager
     */
    public void registerSensor() {
        sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * On accuracy changed
     * @param sensor sensor
     * @param accuracy change
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    /**
     * On sensor changed
     * @param sensorEvent sensor event
     */
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        handleAcceleration(sensorEvent.values[0]);
    }

    /**
     * Initialize sensor
     * @param context context
     */
    public void initSensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // TYPE_GYROSCOPE reports angular speed in rad/s, so the threshold of 2 applies to rotation
        // rate about the x axis.
        gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
    }

    /**
     * Interface listener
     */
    public interface ShakeListener {
        void onShake();
    }

    public void setShakeListener(ShakeListener listener) {
        this.listener = listener;
        registerSensor();
        Log.d("kk","set");
    }

    /**
     * Remove shake listener
     */
    public void removeShakeListener(){
        if(listener != null)
            listener = null;
        sensorManager.unregisterListener(this);
        Log.d("kk","remo");
    }
}
