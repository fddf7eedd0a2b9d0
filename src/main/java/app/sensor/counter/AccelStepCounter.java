/*
 * Counts steps from raw accelerometer readings by peak detection on the acceleration magnitude.
 * Each sample's magnitude goes to onMagnitude, and detectPeak finds a local maximum after a rise
 * and remembers the trough before it. A step counts when the trough-to-peak swing reaches
 * dynamicThreshold at least minIntervalMs after the last accepted peak. updateThreshold then
 * adapts that threshold from a window of recent swings through thresholdFor.
 */
package app.sensor.counter;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

public class AccelStepCounter extends SensorCounterBase implements StepSensorCounter {

    /**
     * Number of recent peak-to-trough swings averaged for the adaptive threshold.
     */
    public final int WINDOW_SIZE = 4;
    /**
     * Smallest swing that may advance lastStepTime and feed the window, even below
     * dynamicThreshold when it counts no step.
     */
    public final float MIN_PEAK_DELTA = 1.3f;
    public float magnitude;
    public float previousMagnitude;
    public float dynamicThreshold = 2.0f;
    public int stepCount = 0;
    public int minIntervalMs = 250;
    public long lastStepTime = 0;
    public float[] axisValues = new float[3];
    public float[] swingWindow = new float[WINDOW_SIZE];
    public int windowFill = 0;

    // Step counting
    public boolean rising = false;
    public int risingRun = 0;
    public int peakRunLength = 0;
    public boolean wasRising = false;
    public float peakMagnitude = 0;
    public float troughMagnitude = 0;
    public long prevStepTime = 0;
    public long currentTime = 0;
    public float thresholdFor(float[] window, int runLength) {
        float avg = 0f;
        for (int i = 0; i < runLength; i++) avg += window[i];
        // Always divides by WINDOW_SIZE, so it is a true mean only when runLength equals
        // WINDOW_SIZE, as in its one call. Example: swings 2.7, 3.1, 3.5 and 2.9 sum to 12.2,
        // averaging 3.05, which selects 2.0.
        avg /= WINDOW_SIZE;

        if (avg >= 8) return 4.3f;
        else if (avg >= 7 && avg < 8) return 3.3f;
        else if (avg >= 4 && avg < 7) return 2.3f;
        else if (avg >= 3 && avg < 4) return 2.0f;
        return 1.3f;
    }


    public void onMagnitude(float magnitude) {

        // The first sample only seeds previousMagnitude, since no peak can be judged from one
        // value; a reading of exactly zero seeds it again.
        if (previousMagnitude == 0) {
            previousMagnitude = magnitude;
        } else {
            // Track peak
            if (detectPeak(magnitude, previousMagnitude)) {
                // Both checks below use this gap, taken before lastStepTime changes: with
                // lastStepTime 1000, a peak at 1300 passes with 300 ms, while one at 1200 is
                // skipped entirely.
                prevStepTime = lastStepTime;
                currentTime = System.currentTimeMillis();
                if (currentTime - prevStepTime >= minIntervalMs) {
                    // Example: trough 9.8 and peak 12.5 give a swing of 2.7, which meets the
                    // starting threshold of 2.0, so the step counts.
                    if (peakMagnitude - troughMagnitude>= dynamicThreshold) {
                        lastStepTime = currentTime;
                        stepCount++;
                        if (listener != null) {
                            listener.onStepsChanged(stepCount);
                        }
                    }
                }

                // Adapt the threshold from recent peak-to-trough deltas
                if (currentTime - prevStepTime >= minIntervalMs) {
                    // A swing between 1.3 and the threshold, such as 1.5 against 2.0, counts no
                    // step but still restarts the interval and updates the threshold, so weak
                    // peaks also delay the next step by minIntervalMs.
                    if (peakMagnitude - troughMagnitude>= MIN_PEAK_DELTA) {
                        lastStepTime = currentTime;
                        float peakTroughDelta = peakMagnitude - troughMagnitude;
                        dynamicThreshold = updateThreshold(peakTroughDelta);
                    }
                }
            }
        }

        previousMagnitude = magnitude;
    }

    public boolean detectPeak(float magnitude, float previousMagnitude) {
        // A peak is the sample just before the first fall after a rise, and equal values count as
        // rising. Example: 9.8, 10.5, 11.8, 11.0 records trough 9.8 when the rise starts and, at
        // the fall, reports peak 11.8 because the rise lasted two samples.
        wasRising = rising;
        if (magnitude >= previousMagnitude) {
            rising = true;
            risingRun++;
        } else {
            peakRunLength = risingRun;
            risingRun = 0;
            rising = false;
        }

        if (!rising && wasRising) {
            // A one-sample rise is accepted only when the peak reaches 20, so short jitters are
            // rejected unless very high.
            if (peakRunLength >= 2 || previousMagnitude >= 20) {
                peakMagnitude = previousMagnitude;
                return true;
            }
        } else if (!wasRising && rising) {
            troughMagnitude = previousMagnitude;
        }
        return false;
    }

    public float updateThreshold(float peakTroughDelta) {
        float peakThreshold = dynamicThreshold;
        // The first four swings only fill the window and leave the threshold unchanged; after that
        // the threshold comes from the window before the newest swing is added, then the oldest
        // swing is dropped.
        if (windowFill == WINDOW_SIZE) {
            peakThreshold = thresholdFor(swingWindow, WINDOW_SIZE);
            // Shift window left (drop oldest)
            for (int i = 1; i < WINDOW_SIZE; i++) {
                swingWindow[i - 1] = swingWindow[i];
            }
            swingWindow[WINDOW_SIZE - 1] = peakTroughDelta;
        } else {
            swingWindow[windowFill] = peakTroughDelta;
            windowFill++;
        }
        return peakThreshold;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The magnitude includes gravity, so at rest it sits near 9.8 and a step shows as a swing
        // around it.
        for (int i = 0; i < 3; i++) {
            axisValues[i] = event.values[i];
        }

        // Calculate the acceleration magnitude
        magnitude = (float) Math.sqrt(
                axisValues[0] * axisValues[0] +
                axisValues[1] * axisValues[1] +
                axisValues[2] * axisValues[2]
        );

        onMagnitude(magnitude);
    }

    @Override
    public void reset(int withSteps) {
        // Only the count is cleared; withSteps is ignored, and peak, trough, window and threshold
        // carry over.
        this.stepCount = 0;
    }

    @Override
    public int getSensorType() {
        return Sensor.TYPE_ACCELEROMETER;
    }
}
