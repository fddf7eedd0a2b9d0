/*
 * Logs today's step total together with a day total from ActiveTimeManager, gathering both in an
 * ICMThreadPool task. onRun fills the anonymous listener's fields, and onComplete reads them
 * afterwards to build a JSON object. That object is logged under "step" and "count".
 */
package app.report;

import cm.lib.CMLibFactory;
import cm.lib.core.in.ICMFactory;
import cm.lib.core.in.ICMThreadPool;
import cm.lib.core.in.ICMThreadPoolListener;
import cm.lib.utils.UtilsJson;
import cm.lib.utils.UtilsLog;

import app.stats.activity.ActiveTimeManager;
import app.stats.activity.StepCountManager;

import com.draratia.app.core.AppHolder;
import com.draratia.app.utils.TimeUtils;

import org.json.JSONObject;

public class StepCountReporter {


    /**
     * 上报当天的 steps
     */
    public static void reportSteps() {
        CMLibFactory.getInstance().createInstance(ICMThreadPool.class)
                .run(new ICMThreadPoolListener() {

                    // These fields carry the values from onRun to onComplete.
                    public long activeTime;
                    public int stepCount;

                    @Override
                    public void onRun() {
                        ICMFactory factory = AppHolder.getInstance();
                        StepCountManager stepCountManager = factory.createInstance(StepCountManager.class);

                        ActiveTimeManager activeTimeManager = factory.createInstance(ActiveTimeManager.class);
                        activeTime = activeTimeManager.getDayTotal(TimeUtils.getToday());
                        stepCount = stepCountManager.getTodayTotal();
                    }

                    @Override
                    public void onComplete() {
                        // Nothing is logged when today's active time is 0.
                        if (activeTime == 0) return;

                        JSONObject params = new JSONObject();
                        // Integer division by 1000, so 90500 becomes 90.
                        UtilsJson.JsonSerialization(params, "time", activeTime / 1000);
                        UtilsJson.JsonSerialization(params, "number", stepCount);
                        UtilsLog.log("step", "count", params);
                    }
                });

    }
}
