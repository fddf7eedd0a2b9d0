/*
 * Tracks cups drunk per hour in an object database and keeps the first and last drink day in
 * SharedPreferences. addDrink is the write path for the current hour: it reads the hour's count,
 * stores count + 1 through recordDrink, and notifies listeners with the day's new total. The
 * readers build day, hour, week, month, year and all-time figures from getDayTotal, getDayCount
 * and sumMonth, and return 0 when the store is missing or closed. Query failures here are not
 * caught and reach the caller.
 */
package app.stats.activity;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.SparseIntArray;

import cm.lib.CMLibFactory;
import cm.lib.core.im.CMObserver;
import cm.lib.core.in.ICMThreadPool;

import com.draratia.app.core.bean.DrinkCupCountEntity;
import com.draratia.app.core.bean.DrinkCupCountEntity_;

import io.objectbox.BoxStore;

import java.util.Calendar;
import java.util.List;

import com.draratia.app.core.AppHolder;
import com.draratia.app.core.DatabaseHolder;
import com.draratia.app.utils.TimeUtils;
import io.objectbox.Box;

public class DrinkCupManagerImpl extends CMObserver<DrinkCupListener> implements DrinkCupManager {
    public BoxStore store;
    public Box<DrinkCupCountEntity> box;
    public final ICMThreadPool threadPool;
    public final SharedPreferences prefs;
    /**
     * Both values are time-slot keys from TimeUtils.getTimeSlot and are written by recordDrink.
     * getFirstDrinkTime may also seed the first one with TimeUtils.getToday.
     */
    public static final String DRINK_FIRST_KEY = "first_drink_time";
    public static final String DRINK_LAST_KEY = "last_drink_time";

    public DrinkCupManagerImpl() {
        store = DatabaseHolder.getBoxStore();
        if (store != null) {
            box = store.boxFor(DrinkCupCountEntity.class);
        }

        this.threadPool = CMLibFactory.getInstance().createInstance(ICMThreadPool.class);

        prefs = PreferenceManager.getDefaultSharedPreferences(AppHolder.getApplication());
    }

    /**
     * Zero-based month, from midnight of the 1st to just before midnight of the next month's 1st
     * (between includes both ends). Only a null list returns early; an empty list falls
     * through the loop and also gives 0.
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
        long beginTime = calendar.getTimeInMillis();
        calendar.add(Calendar.DAY_OF_MONTH, daysInMonth);
        List<DrinkCupCountEntity> list = queryRange(beginTime, calendar.getTimeInMillis() - 1);
        int res = 0;
        if (list == null) {
            return res;
        }
        for (DrinkCupCountEntity entity : list) {
            if (entity == null) {
                continue;
            }
            res += entity.getCupCount();
        }
        return res;
    }

    /**
     * There is no try/catch here, so a failing query throws out of sumMonth and getYearCounts.
     * null only means the store is missing or closed.
     */
    private List<DrinkCupCountEntity> queryRange(long begin, long end) {
        if (store == null || store.isClosed()) {
            return null;
        }
        return box.query().between(DrinkCupCountEntity_.dayTime, begin, end).build().find();
    }


    @Override
    public void recordDrink(long time, int count) {
        if (store == null || store.isClosed()) {
            return;
        }
        // The given time is turned into a time-slot key first, so any moment within an hour
        // updates the same row.
        long key = TimeUtils.getTimeSlot(time);
        // A key earlier than the stored first day replaces it.
        long first = getFirstDrinkTime();
        if (first == -1L || key < first) {
            prefs.edit().putLong(DRINK_FIRST_KEY, key).apply();
        }
        // getLastDrinkTime never returns less than today, so the stored last day is rewritten only
        // for a key later than both the stored value and today.
        long last = getLastDrinkTime();
        if (key > last) {
            prefs.edit().putLong(DRINK_LAST_KEY, key).apply();
        }
        // The count replaces the row's value instead of adding to it. Callers that want to
        // increment pass the old count plus one, as addDrink does.
        DrinkCupCountEntity entity = box.query().equal(DrinkCupCountEntity_.dayTime, key).build().findFirst();
        if (entity == null) {
            entity = new DrinkCupCountEntity();
            entity.setCupCount(0);
            entity.setDayTime(key);
        }
        entity.setCupCount(count);
        box.put(entity);
    }

    @Override
    public SparseIntArray getMonthCounts(long time) {

        SparseIntArray array = new SparseIntArray();

        Calendar calendar = TimeUtils.getCalendar(time);
        // Walks day by day from day 1 of the month, as getWeekCounts does for a week. A 28-day
        // February yields keys 1..28.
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
    public SparseIntArray getWeekCounts(long time) {
        SparseIntArray array = new SparseIntArray();
        Calendar calendar = TimeUtils.getCalendar(time);
        // Keys 1..7 follow Calendar.DAY_OF_WEEK, Sunday to Saturday of the week that contains
        // time. Going back w days lands on the Saturday before, and each iteration adds one day
        // before the lookup.
        int w = calendar.get(Calendar.DAY_OF_WEEK);
        calendar.add(Calendar.DAY_OF_YEAR, -w);

        for (int i = 1; i < 8; i++) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            array.put(i, getDayTotal(calendar.getTimeInMillis()));
        }
        return array;
    }

    @Override
    public int getDayCount(long time) {
        int res = 0;
        if (store == null || store.isClosed()) {
            return res;
        }
        long key = TimeUtils.getTimeSlot(time);
        // Matches the slot key exactly. getDayTotal instead sums every row whose dayTime falls
        // within the day's millisecond range.
        DrinkCupCountEntity entity = box.query().equal(DrinkCupCountEntity_.dayTime, key).build().findFirst();
        if (entity == null) {
            return res;
        }
        return entity.getCupCount();
    }

    @Override
    public int getTotalCount() {
        int res = 0;

        if (store == null || store.isClosed()) {
            return res;
        }

        // Reads every stored row into memory and sums their counts into an int.
        List<DrinkCupCountEntity> list = box.getAll();
        if (list == null) {
            return res;
        }

        for (DrinkCupCountEntity entity : list) {
            if (entity == null) {
                continue;
            }
            res += entity.getCupCount();
        }
        return res;
    }

    @Override
    public long getLastDrinkTime() {
        // A missing preference defaults to today, and a stored day earlier than today is reported
        // as today. The result is therefore never earlier than TimeUtils.getToday.
        long today = TimeUtils.getToday();
        long time = prefs.getLong(DRINK_LAST_KEY, today);
        if (time < today) {
            return today;
        }
        return time;
    }

    @Override
    public int getDayTotal(long time) {
        int res = 0;
        if (store == null || store.isClosed()) {
            return res;
        }
        long start = TimeUtils.getDayStart(time);
        long end = start + DAY_MILLIS - 1;
        List<DrinkCupCountEntity> list = box.query()
                .between(DrinkCupCountEntity_.dayTime, start, end)
                .build()
                .find();
        for (DrinkCupCountEntity entity : list) {
            if (entity == null) {
                continue;
            }
            res += entity.getCupCount();
        }
        return res;
    }


    @Override
    public long getFirstDrinkTime() {
        // When the value is unset, today is written and returned, so after the first call the
        // preference always holds a value. The second read returns what is stored.
        long first = prefs.getLong(DRINK_FIRST_KEY, -1L);
        if (first == -1L) {
            long today = TimeUtils.getToday();
            prefs.edit().putLong(DRINK_FIRST_KEY, today).apply();
            return today;
        }
        return prefs.getLong(DRINK_FIRST_KEY, -1L);
    }

    @Override
    public SparseIntArray getYearCounts(long time) {
        SparseIntArray array = new SparseIntArray();
        Calendar calendar = TimeUtils.getCalendar(time);
        int year = calendar.get(Calendar.YEAR);

        for (int i = 0; i < 12; i++) {
            array.put(i, sumMonth(year, i));
        }
        return array;
    }

    @Override
    public SparseIntArray getDayHourCounts(long time) {
        SparseIntArray array = new SparseIntArray();
        Calendar calendar = TimeUtils.getCalendar(time);
        // Goes back h + 1 hours, then forward one hour before each lookup, so key 0 starts at hour
        // 0 of that day.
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
    public synchronized void addDrink() {
        long time = TimeUtils.getTimeSlot(System.currentTimeMillis());
        recordDrink(time, getDayCount(time) + 1);
        int count = getDayTotal(time);
        notifyListener(listener -> listener.onDayCountChanged(count));
    }

}
