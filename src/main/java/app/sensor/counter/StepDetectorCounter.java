/*
 * Counts steps from the Android step detector, adding one per reported step event and forwarding
 * the new total.
 */
package app.sensor.counter;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

public class StepDetectorCounter extends SensorCounterBase implements StepSensorCounter {
    public int stepCount = 0;


    @Override
    public void onSensorChanged(SensorEvent event) {
        // STEP_DETECTOR trả về mỗi bước 1 sự kiện: values[0] == 1.0
        if (event.values[0] == 1.0f) {
            stepCount++;
            if (listener != null) {
                listener.onStepsChanged(stepCount);
            }
        }
    }

    @Override
    public void reset(int withSteps) {
        // withSteps is ignored; counting restarts from zero.
        this.stepCount = 0;
    }

    @Override
    public int getSensorType() {
        return Sensor.TYPE_STEP_DETECTOR;
    }

}
