/*
 * Stores step counts per hour in an object database and keeps the first and last step day in
 * SharedPreferences. addSteps and recordSteps write one row per time-slot key (the hour) and
 * overwrite its count. The getters read a row back either by exact slot key (getDayCount) or by a
 * day's millisecond range (getDayTotal), and build the hour, week, month and year series from
 * those. refreshAsync computes the all-time total on the thread pool and reports it to
 * StepCountListener observers. A missing or closed store gives 0 or null, and query exceptions
 * are printed and swallowed.
 */
package app.stats.activity;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.SparseIntArray;

import cm.lib.CMLibFactory;
import cm.lib.core.im.CMObserver;
import cm.lib.core.in.ICMThreadPool;
import cm.lib.core.in.ICMThreadPoolListener;

import com.draratia.app.core.bean.DailyStepCountEntity;
import com.draratia.app.core.bean.DailyStepCountEntity_;

import io.objectbox.BoxStore;

import java.util.Calendar;
import java.util.List;

import com.draratia.app.core.AppHolder;
import com.draratia.app.core.DatabaseHolder;
import com.draratia.app.utils.TimeUtils;
import io.objectbox.Box;

public class StepCountManagerImpl extends CMObserver<StepCountListener> implements StepCountManager {
    public BoxStore store;
    public Box<DailyStepCountEntity> box;
    public final ICMThreadPool threadPool;
    public final SharedPreferences prefs;
    public static final String STEP_FIRST_KEY = "first_step_time";
    /**
     * Both keys hold day values. getFirstStepTime can seed the first with TimeUtils.getToday, and
     * recordSteps moves either one when it sees an earlier or later time.
     */
    public static final String STEP_LAST_KEY = "last_step_time";

    public StepCountManagerImpl() {
        store = DatabaseHolder.getBoxStore();
        if (store != null) {
            box = store.boxFor(DailyStepCountEntity.class);
        }

        this.threadPool = CMLibFactory.getInstance().createInstance(ICMThreadPool.class);
        prefs = PreferenceManager.getDefaultSharedPreferences(AppHolder.getApplication());
    }

    /**
     * month is zero-based. The window runs from midnight of the 1st to the millisecond before
     * midnight of the next month's 1st, for example 30 days for April. Only a null list from
     * queryRange returns early; an empty list gives 0 through the loop.
     */
    private int sumMonth(int year, int month) {
        int daysInMonth = TimeUtils.getDaysInMonth(year, month);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        long begin = calendar.getTimeInMillis();
        calendar.add(Calendar.DAY_OF_MONTH, daysInMonth);
        List<DailyStepCountEntity> list = queryRange(begin, calendar.getTimeInMillis() - 1);
        int res = 0;
        if (list == null) {
            return res;
        }
        for (DailyStepCountEntity entity : list) {
            if (entity == null) {
                continue;
            }
            res += entity.getStepCount();
        }
        return res;
    }

    /**
     * null means either no open store or a query that threw, and callers read it as 0.
     */
    private List<DailyStepCountEntity> queryRange(long begin, long end) {
        if (store == null || store.isClosed()) {
            return null;
        }
        try {
            return box.query().between(DailyStepCountEntity_.dayTime, begin, end).build().find();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public SparseIntArray getMonthCounts(long time) {
        SparseIntArray array = new SparseIntArray();
        Calendar calendar = TimeUtils.getCalendar(time);
        // Day 1 is queried without advancing, and later iterations add one day each. Keys run
        // 1..monthDays, for example 1..31 for January.
        int monthDays = TimeUtils.getDaysInMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 1; i < monthDays + 1; i++) {

            if (i > 1) {
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            }

            array.put(i, getDayTotal(calendar.getTimeInMillis()));
        }

        return array;
    }

    @Override
    public int getDayTotal(long time) {
        int res = 0;
        if (store == null || store.isClosed()) {
            return res;
        }
        try {
            long start = TimeUtils.getDayStart(time);
            // start is a long, so start + DAY_MILLIS - 1 is computed as a long. The window covers
            // the whole day and sums every row inside it.
            long end = start + DAY_MILLIS - 1;
            List<DailyStepCountEntity> list = box.query()
                    .between(DailyStepCountEntity_.dayTime, start, end)
                    .build()
                    .find();
            for (DailyStepCountEntity entity : list) {
                if (entity == null) {
                    continue;
                }
                res += entity.getStepCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }


    @Override
    public int getDayCount(long time) {
        int res = 0;
        if (store == null || store.isClosed()) {
            return res;
        }
        try {
            long key = TimeUtils.getTimeSlot(time);
            // Matches TimeUtils.getTimeSlot(time) exactly. Only the first matching row counts, and 0
            // is returned when none exist or the query fails.
            List<DailyStepCountEntity> list = box.query().equal(DailyStepCountEntity_.dayTime, key).build().find();
            if (list.size() > 0) {
                DailyStepCountEntity entity = list.get(0);
                res = entity.getStepCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public SparseIntArray getWeekCounts(long time) {
        SparseIntArray array = new SparseIntArray();
        Calendar calendar = TimeUtils.getCalendar(time);
        // Keys 1..7 follow Calendar.DAY_OF_WEEK, where 1 is Sunday. Stepping back w days reaches
        // the Saturday before, and each iteration advances one day before the lookup. Example: a
        // Friday gives w = 6, so key 1 is the Sunday five days earlier.
        int w = calendar.get(Calendar.DAY_OF_WEEK);
        calendar.add(Calendar.DAY_OF_YEAR, -w);

        for (int i = 1; i < 8; i++) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            array.put(i, getDayTotal(calendar.getTimeInMillis()));
        }

        return array;
    }

    @Override
    public long getLastStepTime() {
        // Defaults to today and never reports a day earlier than today.
        long today = TimeUtils.getToday();
        long time = prefs.getLong(STEP_LAST_KEY, today);
        if (time < today) {
            return today;
        }
        return time;
    }

    @Override
    public long getFirstStepTime() {
        // An unset value (-1) is replaced by today and saved, so later calls always read a stored
        // day.
        long first = prefs.getLong(STEP_FIRST_KEY, -1L);
        if (first == -1L) {
            long today = TimeUtils.getToday();
            prefs.edit().putLong(STEP_FIRST_KEY, today).apply();
            return today;
        }
        return prefs.getLong(STEP_FIRST_KEY, -1L);
    }

    @Override
    public void refreshAsync() {
        // The total field carries the result from onRun to onComplete. The notification thus
        // reports the value the pool task computed and does not read the database itself.
        threadPool.run(new ICMThreadPoolListener() {
            public int total;

            @Override
            public void onRun() {
                total = getTotalCount();
            }

            @Override
            public void onComplete() {
                notifyListener(listener -> listener.onTotalChanged(total));
            }
        });
    }

    @Override
    public SparseIntArray getYearCounts(long time) {

        SparseIntArray array = new SparseIntArray();

        Calendar calendar = TimeUtils.getCalendar(time);
        int year = calendar.get(Calendar.YEAR);

        // Year keys are 0..11, the Calendar months, unlike the 1-based day keys of the week and
        // month series.
        for (int i = 0; i < 12; i++) {
            array.put(i, sumMonth(year, i));
        }

        return array;
    }

    @Override
    public synchronized void addSteps(int increase) {
        recordSteps(TimeUtils.getTimeSlot(System.currentTimeMillis()), increase);
    }

    @Override
    public int getTotalCount() {
        int res = 0;
        if (store == null || store.isClosed()) {
            return res;
        }
        try {
            // Loads every row and sums the counts into an int. If an exception occurs, the partial
            // sum already in res is returned.
            List<DailyStepCountEntity> list = box.getAll();
            if (list != null) {
                for (DailyStepCountEntity entity : list) {
                    if (entity == null) {
                        continue;
                    }
                    res += entity.getStepCount();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public int getTodayTotal() {
        return getDayTotal(System.currentTimeMillis());
    }

    @Override
    public void recordSteps(long time, int steps) {
        if (store == null || store.isClosed()) {
            return;
        }
        try {
            long first = getFirstStepTime();
            if (first == -1L || time < first) {
                prefs.edit().putLong(STEP_FIRST_KEY, time).apply();
            }
            // getLastStepTime returns at least today, so the last day moves only when time is
            // later than both the stored value and today.
            long last = getLastStepTime();
            if (time > last) {
                prefs.edit().putLong(STEP_LAST_KEY, time).apply();
            }
            DailyStepCountEntity entity = box.query().equal(DailyStepCountEntity_.dayTime, time).build().findFirst();
            if (entity == null) {
                entity = new DailyStepCountEntity();
                entity.setStepCount(0);
                entity.setDayTime(time);
            }
            entity.setStepCount(steps);
            box.put(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public SparseIntArray getDayHourCounts(long time) {
        SparseIntArray array = new SparseIntArray();
        Calendar calendar = TimeUtils.getCalendar(time);
        // Going back h + 1 hours puts the calendar one hour before hour 0 of that day, and the
        // loop adds an hour before each lookup. Example: at 09:10 it goes back 10 hours to 23:10
        // of the previous day, then covers 00:10 through 23:10 for keys 0..23.
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        //时间-1
        calendar.add(Calendar.HOUR_OF_DAY, -h - 1);

        for (int i = 0; i < 24; i++) {
            calendar.add(Calendar.HOUR_OF_DAY, 1);
            array.put(i, getDayCount(calendar.getTimeInMillis()));
        }

        return array;
    }

    @Override
    public int getTodayCount() {
        // Looks up the current hour's row by exact slot key, while getTodayTotal sums every row in
        // today's range.
        return getDayCount(System.currentTimeMillis());
    }
}
