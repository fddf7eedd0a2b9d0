/*
 * Stand-in for the cm.lib SDK's UtilsJson: puts a value into a JSONObject and keeps the factories
 * the app registers.
 */
package cm.lib.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.CopyOnWriteArrayList;

import cm.lib.core.in.ICMFactory;

public class UtilsJson {
    private static final CopyOnWriteArrayList<ICMFactory> factories = new CopyOnWriteArrayList<>();

    public static void JsonSerialization(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void addFactory(ICMFactory factory) {
        factories.addIfAbsent(factory);
    }
}
