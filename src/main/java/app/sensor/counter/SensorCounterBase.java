/*
 * Holds the Android sensor handling shared by the step counters, so subclasses only name a sensor
 * type, override onSensorChanged and implement reset. start registers this object with the default
 * sensor of that type at UI rate, stop unregisters it, and the listener hears about each
 * transition that actually happens. The running flag ties start, stop and isRunning together.
 */
package app.sensor.counter;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public abstract class SensorCounterBase implements StepSensorCounter, SensorEventListener {
    public StepListener listener;
    public SensorManager sensorManager;
    public boolean running = false;

    @Override
    public  void stop() {
        // Does nothing unless a start succeeded, so repeated stop calls send onStop at most once
        // per run.
        if (running && sensorManager != null) {
            sensorManager.unregisterListener(this);
            running = false;
            if (listener != null) {
                listener.onStop();
            }
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public boolean start(Context context) {
        if (context == null) {
            return false;
        }
        int sensorType = getSensorType();
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(sensorType);
        // With no sensor of this type, start returns the current flag, false unless an earlier
        // start succeeded, and sends no onStart.
        if (sensor == null) {
            return running;
        }
        // A refused registration leaves running false, so the counter stays stopped and onStart is
        // not sent.
        running = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        if (listener != null && running) {
            listener.onStart();
        }
        return running;
    }

    @Override
    public boolean isAvailable(Context context) {
        int sensorType = getSensorType();
        // Looks up its own SensorManager, so it works before start and leaves the field untouched.
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sensorManager.getDefaultSensor(sensorType) != null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

    };

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void setListener(StepListener listener) {
        this.listener = listener;
    }
}
