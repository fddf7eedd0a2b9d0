/*
 * Turns step-sensor callbacks into today's step count and active time, saving both and pushing
 * them to StepListeners. init picks the first available sensor and registers this object as its
 * callback, and checkSensor then starts it. Each reading is added to baselines that syncSteps
 * reloads from the stores on a pool thread. A zero reading, a new day or an offset reset triggers
 * that reload.
 */
package app.step.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;

import cm.lib.CMLibFactory;
import cm.lib.core.im.CMObserver;
import cm.lib.core.in.ICMFactory;
import cm.lib.core.in.ICMThreadPool;
import cm.lib.core.in.ICMThreadPoolListener;

import com.didiglobal.booster.instrument.ShadowHandlerThread;
import com.didiglobal.booster.instrument.ShadowThread;
import com.draratia.app.core.AppHolder;
import app.sensor.counter.AccelStepCounter;
import app.sensor.counter.StepCounterSensor;
import app.sensor.counter.StepDetectorCounter;
import app.sensor.counter.StepSensorCounter;
import app.stats.activity.ActiveTimeManager;
import app.stats.activity.StepCountManager;
import com.draratia.app.utils.TimeUtils;

public class StepManagerImpl extends CMObserver<StepListener> implements StepManager, StepSensorCounter.StepListener {

    private boolean counting = false;
    private boolean initialized = false;

    /**
     * stepBase is today's stored total at the last reload; stepCount adds the sensor reading to it
     * and is the value listeners receive.
     */
    private int stepBase, stepCount;
    /**
     * Starting at -1 makes the first delta huge, so the first step-counter update is credited per
     * step, not by elapsed time.
     */
    private long lastTickTime = -1;
    private long activeTime = 0;
    private long accumulatedMillis = 0;

    private final Context appContext;
    private String maxStepKey = "max_step";

    private final ActiveTimeManager activeTimeManager;
    private final StepCountManager stepCountManager;
    private final ICMThreadPool threadPool;
    private final SharedPreferences prefs;

    private StepSensorCounter stepSource;
    private long lastDay = 0;
    private long lastSlot = 0;
    /**
     * Stored count for the current time slot; sessionSteps adds the sensor reading to it and is
     * what addSteps saves.
     */
    private int baseSteps;
    private int sessionSteps;
    private boolean loading = false;
    private HandlerThread workerThread;
    private Handler workerHandler;

    private int lastSteps = 0;
    private int pendingSteps = 0;

    public StepManagerImpl() {
        appContext = AppHolder.getApplication();
        ICMFactory factory = AppHolder.getInstance();
        activeTimeManager = factory.createInstance(ActiveTimeManager.class);
        stepCountManager = factory.createInstance(StepCountManager.class);
        threadPool = CMLibFactory.getInstance().createInstance(ICMThreadPool.class);
        prefs = PreferenceManager.getDefaultSharedPreferences(AppHolder.getApplication());
    }

    /**
     * Reloads all baselines on a pool thread and notifies listeners afterwards; a call made while
     * a reload is running returns without starting another.
     */
    private void syncSteps() {
        if (loading) return;
        loading = true;
        CMLibFactory.getInstance().createInstance(ICMThreadPool.class).run(new ICMThreadPoolListener() {
            @Override
            public void onComplete() {
                loading = false;
                notifyAllListeners();
            }

            @Override
            public void onRun() {
                lastSteps = 0;
                pendingSteps = 0;
                lastDay = TimeUtils.getToday();
                lastSlot = TimeUtils.getTimeSlot(System.currentTimeMillis());
                activeTime = activeTimeManager.getTodayTotal() < 0 ? 0 : activeTimeManager.getTodayTotal();
                accumulatedMillis = activeTimeManager.getTodayTime() < 0 ? 0 : activeTimeManager.getTodayTime();
                stepCount = stepBase = stepCountManager.getTodayTotal();
                baseSteps = sessionSteps = stepCountManager.getTodayCount();
            }
        });
    }

    @Override
    public void onStepsChanged(int steps) {
        long day = TimeUtils.getToday();
        // A zero reading or a new day means the baselines are stale, so this update is dropped and
        // a reload runs instead; a new day also restarts the sensor's count from the turn of the
        // day.
        if (steps == 0 || day != lastDay) {
            if (steps != 0 && lastDay != 0) {
                setStepOffset(0);
            } else {
                syncSteps();
            }
            return;
        }
        long slot = TimeUtils.getTimeSlot(System.currentTimeMillis());
        // A new time slot reloads only that slot's count and time, not the daily bases. The sensor
        // steps already credited to earlier slots (stepCount - stepBase) are left out of its base.
        if (lastSlot != slot) {
            sessionSteps = baseSteps = stepCountManager.getTodayCount() - (stepCount - stepBase);
            accumulatedMillis = activeTimeManager.getTodayTime() < 0 ? 0 : activeTimeManager.getTodayTime();
            lastSlot = slot;
        }
        stepCount = stepBase + steps;
        sessionSteps = baseSteps + steps;
        long now = System.currentTimeMillis();
        long delta = now - lastTickTime;
        int sensorType = stepSource.getSensorType();

        // The hardware step counter credits time only when steps arrive: after a gap over 30 s
        // each new step counts as 500 ms, so 4 steps after 40 s add 2000 ms; shorter gaps add the
        // real time.
        if (sensorType == Sensor.TYPE_STEP_COUNTER) {
            int newSteps = steps - lastSteps;
            if (newSteps > 0) {
                if (delta > 30000) {
                    activeTime += newSteps * 500;
                    accumulatedMillis += newSteps * 500;
                } else {
                    activeTime += delta;
                    accumulatedMillis += delta;
                }
                activeTimeManager.recordTime(accumulatedMillis);
            }
            lastSteps = steps;
        } else if (delta > 0 && delta < 3000) {
            activeTime += delta;
            accumulatedMillis += delta;
            activeTimeManager.recordTime(accumulatedMillis);
        }
        lastTickTime = now;

        // Keeps the highest stepCount reached, which getSavedSteps returns.
        int max = prefs.getInt(maxStepKey, 0);
        if (stepCount > max) {
            prefs.edit().putInt(maxStepKey, stepCount).apply();
        }
        // lastSlot equals slot after the check above, so the slot count is saved whenever the day
        // still matches.
        if (day == lastDay) {
            if (lastSlot == slot) {
                stepCountManager.addSteps(sessionSteps);
            }
        } else {
            syncSteps();
        }
        notifyListener(l -> l.onStepsChanged(stepCount));
        notifyListener(l -> l.onActiveTimeChanged(activeTime));
    }

    @Override
    public boolean checkSensor() {
        if (stepSource != null) {
            counting = stepSource.start(appContext);
        }
        return counting;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void stopCounting() {
        if (!isInitialized()) return;
        if (stepSource != null) {
            stepSource.stop();
            counting = false;
        }
    }

    @Override
    public int getSavedSteps() {
        return prefs.getInt(maxStepKey, 0);
    }

    @Override
    public boolean isCounting() {
        return counting;
    }

    @Override
    public boolean init() {
        StepSensorCounter source = new StepCounterSensor();
        if (!source.isAvailable(appContext)) {
            source = new StepDetectorCounter();
        }
        if (!source.isAvailable(appContext)) {
            source = new AccelStepCounter();
        }
        if (!source.isAvailable(appContext)) {
            return false;
        }
        stepSource = source;
        stepSource.setListener(this);
        initialized = true;
        syncSteps();
        if (workerThread == null) {
            workerThread = new ShadowHandlerThread("count", "\u200bcom.stepcounter.app.core.step.manager.StepManagerImpl");
            ShadowThread.setThreadName(workerThread, "\u200bcom.stepcounter.app.core.step.manager.StepManagerImpl").start();
            workerHandler = new Handler(workerThread.getLooper());
        }
        return true;
    }

    @Override
    public void notifyAllListeners() {
        notifyListener(l -> l.onStepsChanged(stepCount));
        notifyListener(l -> l.onActiveTimeChanged(activeTime));
    }

    @Override
    public void setStepOffset(int offset) {
        if (stepSource != null) {
            stepSource.reset(offset);
        }
        syncSteps();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }
}
