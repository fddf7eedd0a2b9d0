/*
 * Callbacks for step-count changes: week, month and year series with totals, an all-time total,
 * and today's steps.
 */
package app.stats.activity;

import android.util.SparseIntArray;

public interface StepCountListener {
    void onWeekChanged(SparseIntArray array, int total);

    void onMonthChanged(SparseIntArray array, int total);

    void onTotalChanged(int total);

    void onYearChanged(SparseIntArray array, int total);

    void onTodayChanged(int steps);
}
