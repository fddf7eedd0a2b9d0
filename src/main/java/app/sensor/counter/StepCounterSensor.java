/*
 * Turns the cumulative Android step counter into a count since the last start or reset by
 * subtracting a baseline taken from the first event. lastValue survives reset, so steps between
 * the last event and the next first event are still counted.
 */
package app.sensor.counter;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

public class StepCounterSensor  extends SensorCounterBase implements StepSensorCounter {
    public int stepCount = 0;
    public boolean initialized = false;
    public int baseline = 0; // Giá trị cảm biến khi mới khởi động
    public int lastValue = 0; // Giá trị cảm biến lần cuối lưu

    @Override
    public void onSensorChanged(SensorEvent event) {
        int currentValue = (int) event.values[0];

        if (!initialized) {
            // Lần đầu tiên nhận dữ liệu cảm biến sau khởi động
            baseline = currentValue;
            initialized = true;

            // Example: lastValue 5000, then reset, then an event of 5040 sets baseline 5040,
            // lowers it to 5000 and reports 40; a later 5050 reports 50. When the new value is not
            // above lastValue, the baseline stays and the stepCount already held, 0 after reset,
            // is reported.
            if (lastValue != 0) {
                // Nếu có lastValue từ trước,
                // tính số bước bị mất giữa lastValue và currentValue
                int missingSteps = currentValue - lastValue;
                if (missingSteps > 0) {
                    stepCount = missingSteps;
                    // Lùi baseline về lastValue để các bước bị mất vẫn được tính
                    baseline -= missingSteps;
                }
                // Nếu missingSteps <= 0 thì bỏ qua
            }
        } else {
            stepCount = currentValue - baseline;
        }

        if (listener != null) {
            listener.onStepsChanged(stepCount);
        }

        // Updated after every event so the gap check has a reference at the next restart.
        lastValue = currentValue;
    }

    @Override
    public void reset(int withSteps) {
        stepCount = 0;  // reset lại stepCount
        initialized = false; // cho phép khởi động lại cảm biến
    }


    @Override
    public int getSensorType() {
        return Sensor.TYPE_STEP_COUNTER;
    }
}
