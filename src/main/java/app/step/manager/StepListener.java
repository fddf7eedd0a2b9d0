/*
 * Callbacks that receive updated step counts and active time in milliseconds.
 */
package app.step.manager;

public interface StepListener {
    void onStepsChanged(int steps);

    void onActiveTimeChanged(long millis);
}
