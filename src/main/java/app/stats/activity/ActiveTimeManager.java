/*
 * Contract for reading and recording daily active time as single totals and series, observable
 * through ActiveTimeListener. DAY_MILLIS is 86,400,000, which fits in an int.
 */
package app.stats.activity;

import android.util.SparseLongArray;

import cm.lib.core.in.ICMMgr;
import cm.lib.core.in.ICMObserver;

public interface ActiveTimeManager extends ICMObserver<ActiveTimeListener>, ICMMgr {
    int DAY_MILLIS = 1000 * 60 * 60 * 24;

    long getDayTotal(long time);

    SparseLongArray getWeekTimes(long time);

    long getDayTime(long time);

    long getTodayTime();

    void recordTime(long time);

    SparseLongArray getYearTimes(long time);

    SparseLongArray getDayHourTimes(long time);

    long getTodayTotal();

    SparseLongArray getMonthTimes(long time);
}
