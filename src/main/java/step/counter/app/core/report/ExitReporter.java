/*
 * Logs that the exit screen was shown, through UtilsLog.
 */
package step.counter.app.core.report;

import cm.lib.utils.UtilsLog;

public class ExitReporter {

    public static void report() {
        UtilsLog.log("exit", "show", null);
    }
}
