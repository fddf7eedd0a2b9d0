/*
 * Contract for starting, once at launch, what nothing else starts.
 */
package water.reminder.app.core.startup;

import cm.lib.core.in.ICMMgr;

public interface StartupMgr extends ICMMgr {

    void init();
}
