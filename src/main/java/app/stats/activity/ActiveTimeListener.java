/*
 * Callbacks for active-time changes: week, month and year series with a total, and today's time.
 */
package app.stats.activity;

import android.util.SparseLongArray;

public interface ActiveTimeListener {
    void onWeekChanged(SparseLongArray array, int total);

    void onMonthChanged(SparseLongArray array, int total);

    void onYearChanged(SparseLongArray array, int total);

    void onTodayChanged(long time);
}
