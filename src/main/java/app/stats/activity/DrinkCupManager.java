/*
 * Contract for recording cups per day and reading them as day, hour, week, month, year and
 * all-time figures, plus the first and last drink day. DrinkCupListener observers are notified of
 * changes.
 */
package app.stats.activity;

import android.util.SparseIntArray;

import cm.lib.core.in.ICMMgr;
import cm.lib.core.in.ICMObserver;

public interface DrinkCupManager extends ICMMgr, ICMObserver<DrinkCupListener> {
    int DAY_MILLIS = 1000 * 60 * 60 * 24;

    void recordDrink(long time, int count);

    SparseIntArray getMonthCounts(long time);

    SparseIntArray getWeekCounts(long time);


    // 获取当前时间 对于整点日志

    int getDayCount(long time);
    // 获取总数

    int getTotalCount();

    long getLastDrinkTime();

    int getDayTotal(long time);

    long getFirstDrinkTime();

    SparseIntArray getYearCounts(long time);

    SparseIntArray getDayHourCounts(long time);

    void addDrink();
}
