/*
 * Logs the app's statistics events through UtilsLog.
 */
package water.reminder.app.stats;

import cm.lib.utils.UtilsLog;

public class EventTracker {

    /**
     * A drink started from the drink notification.
     */
    public static void trackNotificationDrink() {
        UtilsLog.log("notification", "drink", null);
    }
}
