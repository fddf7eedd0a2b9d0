/*
 * Common contract for step sources: start and stop a sensor, reset the count, and push running
 * totals and start or stop events to one StepListener.
 */
package app.sensor.counter;

import android.content.Context;

/**
 * 步数传感器统一接口
 */
public interface StepSensorCounter {

    void setListener(StepListener listener);

    boolean start(Context context);
     void stop();
     int getSensorType();

    boolean isRunning();
    boolean isAvailable(Context context);

    // 重置步数
    void reset(int withSteps);

    // 步数变化回调
    interface StepListener {
        void onStepsChanged(int steps);
        void onStart();
        void onStop();
    }
}
