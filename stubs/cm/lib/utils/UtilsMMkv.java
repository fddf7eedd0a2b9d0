/*
 * Stand-in for the cm.lib SDK's UtilsMMkv (MMKV storage): strings kept in SharedPreferences of
 * CMLibFactory.getApplication().
 */
package cm.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cm.lib.CMLibFactory;

public class UtilsMMkv {
    private static SharedPreferences prefs() {
        return CMLibFactory.getApplication().getSharedPreferences("mmkv", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }
}
