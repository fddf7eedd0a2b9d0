/*
 * The step sources as the device feeds them: StepCounterSensor's baseline after a reset,
 * StepDetectorCounter's one step per event with the start and stop rules of SensorCounterBase,
 * and AccelStepCounter's peak, interval and adaptive threshold rules.
 */
package app.sensor.counter;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.draratia.app.core.AppHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SensorCounterTest {

    private final List<String> heard = new ArrayList<>();
    private final StepSensorCounter.StepListener listener = new StepSensorCounter.StepListener() {
        @Override
        public void onStepsChanged(int steps) {
            heard.add(String.valueOf(steps));
        }

        @Override
        public void onStart() {
            heard.add("start");
        }

        @Override
        public void onStop() {
            heard.add("stop");
        }
    };

    private Context app() {
        return AppHolder.getApplication();
    }

    private ShadowSensorManager sensors() {
        return shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE));
    }

    private void addSensor(int type) {
        sensors().addSensor(ShadowSensor.newInstance(type));
    }

    private void send(float... values) {
        for (float v : values) {
            sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                    .setValues(new float[]{v, 0f, 0f}).build());
        }
    }

    private static void pause() throws InterruptedException {
        Thread.sleep(300);
    }

    @Test
    public void stepCounterCountsFromBaselineAndKeepsStepsMissedAcrossReset() {
        addSensor(Sensor.TYPE_STEP_COUNTER);
        StepCounterSensor counter = new StepCounterSensor();
        counter.setListener(listener);
        assertTrue(counter.start(app()));
        send(5000, 5030);
        counter.reset(0);
        send(5040, 5050);
        // A counter that restarted lower (reboot) gives a new baseline and no steps.
        counter.reset(0);
        send(12, 15);
        assertEquals(Arrays.asList("start", "0", "30", "10", "20", "0", "3"), heard);
    }

    @Test
    public void detectorCountsOneStepPerEventAndStartsOnlyWithItsSensor() {
        StepDetectorCounter detector = new StepDetectorCounter();
        detector.setListener(listener);
        assertFalse(detector.isAvailable(app()));
        assertFalse(detector.start(app()));
        addSensor(Sensor.TYPE_STEP_DETECTOR);
        assertTrue(detector.start(app()));
        assertTrue(detector.isRunning());
        send(1f, 0f, 1f);
        detector.reset(0);
        send(1f);
        detector.stop();
        detector.stop();
        send(1f);
        assertFalse(detector.isRunning());
        assertEquals(Arrays.asList("start", "1", "2", "1", "stop"), heard);
    }

    @Test
    public void accelCountsPeaksAboveThresholdAtLeast250MsApart() throws InterruptedException {
        addSensor(Sensor.TYPE_ACCELEROMETER);
        AccelStepCounter accel = new AccelStepCounter();
        accel.setListener(listener);
        assertTrue(accel.start(app()));
        heard.clear();
        send(10f, 11f, 12.5f, 11f);   // trough 10, peak 12.5: swing 2.5 counts
        send(12f, 13f, 10f);          // swing 2 too soon after it: skipped
        assertEquals(Arrays.asList("1"), heard);
        pause();
        send(12f, 11f);               // one-sample rise below 20: no peak
        send(21f, 10f);               // one-sample rise to 21: a peak, swing 10 counts
        assertEquals(Arrays.asList("1", "2"), heard);
        pause();
        send(11f, 11.5f, 10f);        // swing 1.5: no step, but restarts the interval
        send(11f, 13f, 10f);          // swing 3 too soon after the weak peak: skipped
        assertEquals(Arrays.asList("1", "2"), heard);
        pause();
        send(11f, 12f, 10f);          // fourth swing (2) fills the window; threshold stays 2
        pause();
        send(11f, 12f, 10f);          // counts; window 2.5, 10, 1.5, 2 averages 4: threshold 2.3
        pause();
        send(11f, 12f, 10f);          // swing 2 is now below the threshold
        assertEquals(Arrays.asList("1", "2", "3", "4"), heard);
    }
}
