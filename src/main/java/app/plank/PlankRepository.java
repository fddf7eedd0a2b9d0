/*
 * Read and write access to stored plank records: counts and longest durations per day, week, month
 * and year, each keyed by a time inside the period, plus first and last times and record-change
 * listeners.
 */
package app.plank;

import android.util.SparseIntArray;

import cm.lib.core.in.ICMMgr;
import cm.lib.core.in.ICMObserver;

public interface PlankRepository extends ICMObserver<PlankRepository.RecordListener>, ICMMgr {

    int getMaxInYear(long inTime);

    SparseIntArray getDailyCountsInMonth(long inTime);

    int getCountOnDay(long inTime);

    SparseIntArray getDailyCountsInWeek(long inTime);

    int getMaxInWeek(long inTime);

    SparseIntArray getMonthlyCounts(long inTime);

    int getMaxOnDay(long inTime);

    long getLastTime();

    long getFirstTime();

    void saveRecord(int elapsedMillis);

    int getMaxInMonth(long inTime);

    interface RecordListener {
        void onRecordChanged();
    }
}
