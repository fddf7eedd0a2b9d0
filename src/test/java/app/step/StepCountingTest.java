/*
 * Step counting as the device runs it: StepCounterService started through Robolectric inits
 * StepManager with the first sensor available (step counter, step detector, accelerometer) and
 * starts it; sensor events become today's steps and active time, saved and sent to StepListeners,
 * with StepManagerImpl's active-time crediting, stored once per hour and counted from the turn of
 * a day; destroying the service stops counting.
 */
package app.step;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.draratia.app.TestSupport;
import com.draratia.app.core.AppHolder;
import com.draratia.app.core.DatabaseHolder;
import com.draratia.app.core.bean.DailyStepCountEntity;
import com.draratia.app.main.StepCounterService;
import com.draratia.app.utils.TimeUtils;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import app.stats.activity.ActiveTimeManager;
import app.stats.activity.StepCountManager;
import app.step.manager.StepListener;
import app.step.manager.StepManager;
import app.step.manager.StepManagerImpl;
import io.objectbox.Box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StepCountingTest {

    private int heardSteps = -1;
    private long heardTime = -1;

    private static final long HOUR = 3600_000L;

    private final StepListener listener = new StepListener() {
        @Override
        public void onStepsChanged(int steps) {
            heardSteps = steps;
        }

        @Override
        public void onActiveTimeChanged(long millis) {
            heardTime = millis;
        }
    };

    private final AppHolder holder = AppHolder.getInstance();
    private final StepCountManager steps = holder.createInstance(StepCountManager.class);
    private final ActiveTimeManager time = holder.createInstance(ActiveTimeManager.class);
    private final StepManager manager = holder.createInstance(StepManager.class);

    private ShadowSensorManager sensors() {
        Context app = AppHolder.getApplication();
        return shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
    }

    private Sensor addSensor(int type) {
        Sensor sensor = ShadowSensor.newInstance(type);
        sensors().addSensor(sensor);
        return sensor;
    }

    private void send(Sensor sensor, float value) {
        sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(new float[]{value, 0f, 0f}).build());
        TestSupport.drain();
    }

    private ServiceController<StepCounterService> startService() {
        ServiceController<StepCounterService> service =
                Robolectric.buildService(StepCounterService.class).create();
        manager.addListener(listener);
        TestSupport.drain();
        return service;
    }

    /** Sets what StepManagerImpl remembers of the clock, as the clock passing would. */
    private void remember(String name, long value) {
        try {
            Field field = StepManagerImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setLong(manager, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The last step tick as if it came ms ago (StepManagerImpl keeps it to credit active time). */
    private void lastTickAgo(long ms) {
        remember("lastTickTime", System.currentTimeMillis() - ms);
    }

    /** The step row stored under the key from, as if its steps had been walked at to. */
    private void moveRow(long from, long to) {
        Box<DailyStepCountEntity> box = DatabaseHolder.getBoxStore().boxFor(DailyStepCountEntity.class);
        for (DailyStepCountEntity row : box.getAll()) {
            if (row.getDayTime() == from) {
                row.setDayTime(to);
                box.put(row);
            }
        }
    }

    @Test
    public void serviceCountsStepCounterEventsIntoTodaysStepsAndActiveTime() {
        steps.addSteps(100);
        Sensor counter = addSensor(Sensor.TYPE_STEP_COUNTER);
        addSensor(Sensor.TYPE_ACCELEROMETER);
        ServiceController<StepCounterService> service = startService();
        assertTrue(manager.isCounting());

        send(counter, 5000);   // first reading: the baseline; the day is reloaded
        long t0 = System.currentTimeMillis();
        send(counter, 5004);   // first steps: 500 ms each
        assertEquals(104, heardSteps);
        assertEquals(2000, heardTime);
        assertEquals(104, steps.getTodayTotal());
        assertEquals(2000, time.getTodayTime());
        send(counter, 5006);   // steps within 30 s: the real time passed
        long elapsed = System.currentTimeMillis() - t0;
        assertEquals(106, steps.getTodayTotal());
        assertEquals(106, manager.getSavedSteps());
        assertTrue("time " + heardTime, heardTime >= 2000 + 150 && heardTime <= 2000 + elapsed);
        assertEquals(heardTime, time.getTodayTime());
        long before = heardTime;
        lastTickAgo(40_000);
        send(counter, 5010);   // 4 steps after a gap over 30 s: 500 ms each
        assertEquals(before + 2000, heardTime);
        lastTickAgo(20_000);
        send(counter, 5011);   // a gap of 20 s: the real time passed
        assertTrue("time " + heardTime,
                heardTime >= before + 22_000 && heardTime < before + 32_000);

        service.destroy();
        assertFalse(manager.isCounting());
        assertTrue(sensors().getListeners().isEmpty());
    }

    @Test
    public void stepsAcrossANewHourAreStoredOnceAndANewDayCountsFromItsStart() {
        Sensor counter = addSensor(Sensor.TYPE_STEP_COUNTER);
        startService();
        send(counter, 5000);
        send(counter, 5010);
        assertEquals(10, steps.getTodayTotal());

        // A new hour: the 10 steps so far belong to another hour of today.
        long slot = TimeUtils.getTimeSlot(System.currentTimeMillis());
        long other = slot + (slot == TimeUtils.getToday() ? HOUR : -HOUR);
        moveRow(slot, other);
        remember("lastSlot", other);
        send(counter, 5015);
        send(counter, 5020);
        assertEquals(20, heardSteps);
        assertEquals(20, steps.getTodayTotal());
        assertEquals(10, steps.getDayCount(other));
        assertEquals(10, steps.getTodayCount());

        // A new day: today's rows become yesterday's, and today counts from the turn of the day.
        moveRow(slot, slot - 24 * HOUR);
        moveRow(other, other - 24 * HOUR);
        remember("lastDay", TimeUtils.getToday() - 24 * HOUR);
        send(counter, 5028);
        send(counter, 5036);
        assertEquals(8, heardSteps);
        assertEquals(8, steps.getTodayTotal());
    }

    @Test
    public void withoutStepCounterTheDetectorCountsAndWithoutSensorsNothingStarts() {
        assertFalse(manager.init());
        Sensor detector = addSensor(Sensor.TYPE_STEP_DETECTOR);
        addSensor(Sensor.TYPE_ACCELEROMETER);
        startService();
        assertTrue(manager.isCounting());

        send(detector, 1f);    // the first tick credits no time
        assertEquals(1, heardSteps);
        assertEquals(0, heardTime);
        send(detector, 1f);    // the next, under 3 s later, credits the time between
        assertEquals(2, steps.getTodayTotal());
        assertTrue("time " + heardTime, heardTime > 0 && heardTime < 3000);
    }
}
