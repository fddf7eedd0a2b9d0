/*
 * Observable step-counting manager contract: initialise and start a sensor, stop it, apply an
 * offset, read the saved maximum and push current values to StepListeners.
 */
package app.step.manager;

import cm.lib.core.in.ICMMgr;
import cm.lib.core.in.ICMObserver;

public interface StepManager extends ICMMgr, ICMObserver<StepListener> {

    boolean checkSensor();

    boolean isInitialized();

    void stopCounting();

    int getSavedSteps();

    boolean isCounting();

    boolean init();

    void notifyAllListeners();

    void setStepOffset(int offset);
}
