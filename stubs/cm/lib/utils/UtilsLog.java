/*
 * Stand-in for the cm.lib SDK's UtilsLog: event and debug lines to android.util.Log.
 */
package cm.lib.utils;

import android.util.Log;

import org.json.JSONObject;

public class UtilsLog {
    private static final String TAG = "UtilsLog";

    public static void log(String key, String value, JSONObject json) {
        Log.i(TAG, key + " " + value + (json == null ? "" : " " + json));
    }

    public static void logD(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logI(String tag, String msg) {
        Log.i(tag, msg);
    }
}
