/*
 * Logs an ad event for an ad slot through UtilsLog.
 */
package water.reminder.app.util;

import cm.lib.utils.UtilsJson;
import cm.lib.utils.UtilsLog;

import org.json.JSONObject;

public class AdEventLogger {

    public static void log(String adKey) {
        JSONObject params = new JSONObject();
        UtilsJson.JsonSerialization(params, "key", adKey);
        UtilsLog.log("ad", "report", params);
    }
}
