/*
 * Reports drink cups: init registers the one instance on the DrinkCupManager, which then logs
 * each new day count through UtilsLog. Registering again does not add it twice.
 */
package step.counter.app.core.report;

import cm.lib.utils.UtilsJson;
import cm.lib.utils.UtilsLog;

import org.json.JSONObject;

import app.stats.activity.DrinkCupManager;
import com.draratia.app.core.AppHolder;

public class DrinkCupListener implements app.stats.activity.DrinkCupListener {
    private static final DrinkCupListener INSTANCE = new DrinkCupListener();

    public static void init() {
        AppHolder.getInstance().createInstance(DrinkCupManager.class).addListener(INSTANCE);
    }

    @Override
    public void onDayCountChanged(int count) {
        JSONObject params = new JSONObject();
        UtilsJson.JsonSerialization(params, "count", count);
        UtilsLog.log("drink", "cup", params);
    }
}
