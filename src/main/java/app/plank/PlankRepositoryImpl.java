/*
 * Stores plank sessions as PlankBean entities in an ObjectBox store and answers the statistics
 * queries by walking calendar periods. countRecordsInMonth and maxInMonth query one month range,
 * and getCountOnDay and getMaxOnDay query the day of one timestamp. The week, month and year
 * methods loop over days or months and call these, so a single result can cost up to a month's
 * worth of queries. Every query first checks that boxStore exists and is open, and returns 0 or
 * null otherwise. First and last times live in the default shared preferences, and saveRecord
 * notifies registered RecordListeners after inserting.
 */
package app.plank;

import android.preference.PreferenceManager;
import android.util.SparseIntArray;

import cm.lib.core.im.CMObserverIntelligence;

import com.draratia.app.core.bean.PlankBean;
import com.draratia.app.core.bean.PlankBean_;

import io.objectbox.BoxStore;

import java.util.Calendar;
import java.util.List;

import com.draratia.app.core.AppHolder;
import com.draratia.app.core.DatabaseHolder;
import com.draratia.app.utils.TimeUtils;

public class PlankRepositoryImpl extends CMObserverIntelligence<PlankRepository.RecordListener> implements PlankRepository {

    public static final String FIRST_TIME_KEY = "first_plank_time";
    public static final String LAST_TIME_KEY = "last_plank_time";

    /**
     * Set only when boxStore was available at construction; every use in this class is preceded by
     * a boxStore check.
     */
    public io.objectbox.Box<PlankBean> plankBox;
    public BoxStore boxStore;

    public PlankRepositoryImpl() {
        boxStore = DatabaseHolder.getBoxStore();
        if (boxStore != null) {
            plankBox = boxStore.boxFor(PlankBean.class);
        }
    }

    /**
     * Counts the records in one month range. It returns 0 when the store is unavailable or the
     * month has no records. The month is zero-based, as in Calendar.MONTH.
     */
    private int countRecordsInMonth(int year, int month){
        int total = 0;
        int daysInMonth = TimeUtils.getDaysInMonth(year, month);
        // 1. create start time
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long start = calendar.getTimeInMillis();

        // 2. count records between start time and end time
        calendar.add(Calendar.DATE, daysInMonth);
        long end = calendar.getTimeInMillis();
        List<PlankBean> list = queryRecords(start, end);
        if (list != null && list.size() > 0) {
            total = list.size();
        }
        return total;
    }

    /**
     * Longest plankTime in the month range, skipping null beans; 0 when nothing is found.
     */
    private int maxInMonth(int year, int month) {
        int max = 0;
        int daysInMonth = TimeUtils.getDaysInMonth(year, month);
        // 1. create start time
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long start = calendar.getTimeInMillis();

        // 2. find the longest record between start time and end time
        calendar.add(Calendar.DATE, daysInMonth);
        long end = calendar.getTimeInMillis();
        List<PlankBean> list = queryRecords(start, end);
        if (list == null) {
            return max;
        }
        for (PlankBean bean : list) {
            if (bean == null) {
                continue;
            }
            if (max < bean.getPlankTime()) {
                max = bean.getPlankTime();
            }
        }
        return max;
    }

    // records whose date lies between start and end; null when the store is unavailable
    private List<PlankBean> queryRecords(long start, long end) {
        // These checks keep plankBox from being used on a missing or closed store; callers treat
        // null as no records.
        if (boxStore == null || boxStore.isClosed()) {
            return null;
        }

        return plankBox.query().between(PlankBean_.data, start, end).build().find();
    }

    /**
     * Moves back by the DAY_OF_WEEK value (Sunday 1 to Saturday 7), which lands one day before
     * that week's Sunday; for example, a Wednesday (4) goes back four days to the previous
     * Saturday. Callers add a day before each lookup, so their first day is Sunday. The time of
     * day is not changed here.
     */
    private Calendar startOfWeek(long inTime){
        Calendar startOfWeek = TimeUtils.getCalendar(inTime);
        startOfWeek.add(Calendar.DAY_OF_YEAR, -startOfWeek.get(Calendar.DAY_OF_WEEK));
        return startOfWeek;
    }

    /**
     * Moves the calendar for inTime to day 1 of its month without changing the time of day here.
     */
    private Calendar startOfMonth(long inTime) {
        Calendar startOfMonth = TimeUtils.getCalendar(inTime);
        startOfMonth.set(Calendar.DAY_OF_MONTH, 1);
        return startOfMonth;
    }

    @Override
    public int getMaxInYear(long inTime) {
        int max = 0;
        Calendar calendar = TimeUtils.getCalendar(inTime);
        int year = calendar.get(Calendar.YEAR);
        // Runs twelve month-range queries, one for each zero-based month 0 to 11, and keeps the
        // largest duration.
        for (int m = Calendar.JANUARY; m < Calendar.DECEMBER + 1; m++) {
            int maxInMonth = maxInMonth(year, m);
            if (max < maxInMonth) {
                max = maxInMonth;
            }
        }
        return max;
    }

    @Override
    public SparseIntArray getDailyCountsInMonth(long inTime) {
        SparseIntArray dailyCounts = new SparseIntArray();
        Calendar calendar = TimeUtils.getCalendar(inTime);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);

        int daysInMonth = TimeUtils.getDaysInMonth(year, month);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int d=1;d<daysInMonth+1;d++) {
            // The first pass uses day 1 as set, and later passes step one day at a time, so the
            // time of day from inTime carries through every lookup.
            if (d > 1) {
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            }
            dailyCounts.put(d, getCountOnDay(calendar.getTimeInMillis()));
        }

        return dailyCounts;
    }

    @Override
    public int getCountOnDay(long inTime) {
        if (boxStore == null || boxStore.isClosed()) {
            return 0;
        }
        // The count is the size of the result list; an empty result gives 0.
        List<PlankBean> list = plankBox.query().between(PlankBean_.data, TimeUtils.getDayStart(inTime), TimeUtils.getDayRange(inTime).second).build().find();
        if (list.size() > 0) {
            return list.size();
        }
        return 0;
    }

    @Override
    public SparseIntArray getDailyCountsInWeek(long inTime) {
        SparseIntArray dailyCounts = new SparseIntArray();
        Calendar calendar = startOfWeek(inTime);
        // Keys run from Calendar.SUNDAY (1) to Calendar.SATURDAY (7). The day advances before each
        // lookup, so key 1 is the day after the calendar returned by startOfWeek.
        for (int w = Calendar.SUNDAY; w<Calendar.SATURDAY + 1; w++) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            dailyCounts.put(w, getCountOnDay(calendar.getTimeInMillis()));
        }
        return dailyCounts;
    }

    @Override
    public int getMaxInWeek(long inTime) {
        int max = 0;
        // Uses the same seven-day walk as getDailyCountsInWeek and keeps the largest per-day
        // maximum.
        Calendar calendar = startOfWeek(inTime);
        for (int w = Calendar.SUNDAY; w<Calendar.SATURDAY + 1; w++) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            int count = getMaxOnDay(calendar.getTimeInMillis());
            if (max < count) {
                max = count;
            }
        }
        return max;
    }

    @Override
    public SparseIntArray getMonthlyCounts(long inTime) {
        SparseIntArray monthlyCounts = new SparseIntArray();
        int year = TimeUtils.getCalendar(inTime).get(Calendar.YEAR);
        // Keys are zero-based months 0 to 11, and each value is that month's number of records,
        // not a duration.
        for (int m = Calendar.JANUARY; m < Calendar.DECEMBER + 1; m++) {
            monthlyCounts.put(m, countRecordsInMonth(year, m));
        }
        return monthlyCounts;
    }

    @Override
    public int getMaxOnDay(long inTime) {
        if (boxStore == null || boxStore.isClosed()) {
            return 0;
        }

        // Takes the single bean the query yields and returns its plankTime, or 0 when there is
        // none.
        PlankBean bean = plankBox.query().between(PlankBean_.data, TimeUtils.getDayStart(inTime), TimeUtils.getDayRange(inTime).second).orderDesc(PlankBean_.plankTime).build().findFirst();
        if (bean != null) {
            return bean.getPlankTime();
        }
        return 0;
    }

    @Override
    public long getLastTime() {
        long now = TimeUtils.now();
        // Defaults to now when nothing is stored. A stored value earlier than now is raised to
        // now, so the result is never earlier than the current time.
        long last = PreferenceManager.getDefaultSharedPreferences(AppHolder.getApplication()).getLong(LAST_TIME_KEY, now);
        if (last < now) {
            last = now;
        }
        return last;
    }

    @Override
    public long getFirstTime() {
        long first = PreferenceManager.getDefaultSharedPreferences(AppHolder.getApplication()).getLong(FIRST_TIME_KEY, -1L);
        // -1 means the value was never set: the first call stores the current time and returns it,
        // and later calls return the stored value.
        if (first == -1L) {
            first = TimeUtils.now();
            PreferenceManager.getDefaultSharedPreferences(AppHolder.getApplication()).edit()
                    .putLong(FIRST_TIME_KEY, first)
                    .apply();
        } else {
            first = PreferenceManager.getDefaultSharedPreferences(AppHolder.getApplication()).getLong(FIRST_TIME_KEY, -1L);
        }
        return first;
    }

    // elapsed time in milliseconds
    @Override
    public void saveRecord(int elapsedMillis) {
        // A zero duration or an unavailable store returns before anything is written and before
        // any listener is notified.
        if (elapsedMillis == 0) {
            return;
        }
        if (boxStore == null || boxStore.isClosed()) {
            return;
        }

        long first = getFirstTime();
        if (first == -1L || TimeUtils.now() < first) {
            PreferenceManager.getDefaultSharedPreferences(AppHolder.getApplication()).edit()
                    .putLong(FIRST_TIME_KEY, TimeUtils.now())
                    .apply();
        }

        if (elapsedMillis > getLastTime()) {
            PreferenceManager.getDefaultSharedPreferences(AppHolder.getApplication()).edit()
                    .putLong(LAST_TIME_KEY, elapsedMillis)
                    .apply();
        }

        PlankBean bean = new PlankBean();
        bean.setPlankTime(elapsedMillis);
        // The duration goes in plankTime, and the current time goes in data, the field passed to
        // the range and day queries.
        bean.setData(TimeUtils.now());
        plankBox.put(bean);

        // Listeners are notified only after the insert, so statistics they re-read already include
        // the new record.
        notifyListener(RecordListener::onRecordChanged);
    }

    @Override
    public int getMaxInMonth(long inTime) {
        int max = 0;
        Calendar calendar = TimeUtils.getCalendar(inTime);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int daysInMonth = TimeUtils.getDaysInMonth(year, month);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Runs one getMaxOnDay query per day and keeps the largest; a 31-day month runs 31
        // queries.
        for (int d=1;d<daysInMonth+1;d++) {
            if (d > 1) {
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            }
            int count = getMaxOnDay(calendar.getTimeInMillis());
            if (max < count) {
                max = count;
            }
        }

        return max;
    }
}
