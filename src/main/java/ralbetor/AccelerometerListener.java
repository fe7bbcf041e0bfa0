/*
 * Keeps the latest accelerometer reading for the whole process in one lazily created instance,
 * which registers itself with the system sensor service at UI rate when it is built. getInstance
 * creates it on first use, sensor events replace the stored reading, and getValues hands it out.
 * release unregisters it and clears the shared field, so the next getInstance builds and registers
 * a new listener.
 */
package ralbetor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * One accelerometer listener per process, registered when it is created.
 */
public class AccelerometerListener implements SensorEventListener {
    private static volatile AccelerometerListener instance;
    private final Sensor sensor;
    private final SensorManager sensorManager;
    /**
     * Stays all zeros when there is no sensor service or no accelerometer, because no listener is
     * registered then.
     */
    private float[] values = new float[]{0.0f, 0.0f, 0.0f};

    private AccelerometerListener(Context context) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.sensor = this.sensorManager != null ? this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) : null;
        if (this.sensor != null) {
            this.sensorManager.registerListener(this, this.sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * Uses double-checked locking on the volatile field. The context is used only by the call that
     * creates the instance; arguments to later calls have no effect.
     */
    public static AccelerometerListener getInstance(Context context) {
        if (instance == null) {
            synchronized (AccelerometerListener.class) {
                if (instance == null) {
                    instance = new AccelerometerListener(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Stores a copy rather than the event's own array. An array already returned by getValues
        // is replaced, not written into, when a new event arrives.
        this.values = event.values.clone();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public final float[] getValues() {
        return this.values;
    }

    /**
     * Clears the shared field even if the given listener is not the current one. Unregistering is
     * skipped when no sensor was found.
     */
    public static void release(AccelerometerListener listener) {
        if (listener.sensorManager != null && listener.sensor != null) {
            listener.sensorManager.unregisterListener(listener, listener.sensor);
        }
        instance = null;
    }
}
