/*
 * Contract for the daily drinking goal in ml.
 */
package water.reminder.app.core.target;

import cm.lib.core.in.ICMMgr;

public interface DailyTargetSettings extends ICMMgr {

    float getTargetAmount();
}
