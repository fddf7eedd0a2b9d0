/*
 * Contract for recording steps per day and reading them as day, hour, week, month, year and
 * all-time figures. It also exposes the first and last step days and an asynchronous total refresh
 * reported to StepCountListener observers. DAY_MILLIS is one day in milliseconds.
 */
package app.stats.activity;

import android.util.SparseIntArray;

import cm.lib.core.in.ICMMgr;
import cm.lib.core.in.ICMObserver;

public interface StepCountManager extends ICMMgr, ICMObserver<StepCountListener> {
    int DAY_MILLIS = 1000 * 60 * 60 * 24;

    SparseIntArray getMonthCounts(long time);

    // 获取当前时间 总步数

    int getDayTotal(long time);

    int getDayCount(long time);

    SparseIntArray getWeekCounts(long time);

    long getLastStepTime();

    long getFirstStepTime();

    void refreshAsync();

    SparseIntArray getYearCounts(long time);

    void addSteps(int increase);

    int getTotalCount();

    int getTodayTotal();

    void recordSteps(long time, int steps);

    SparseIntArray getDayHourCounts(long time);


    // 获取当前时间 对于整点日志

    int getTodayCount();
}
