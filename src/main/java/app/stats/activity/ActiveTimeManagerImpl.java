/*
 * Stores and aggregates per-day active time in an object database, turning single-day lookups into
 * week, month, year and hour series. Every read first checks that the store exists and is open,
 * and returns zero or null otherwise. Query exceptions are printed and swallowed, so callers
 * always get a value. The series builders walk a Calendar one day or one month at a time and call
 * getDayTotal or sumMonth for each slot, which costs one query per slot. recordTime writes the
 * current hour's row, and the readers pick that row up later.
 */
package app.stats.activity;

import android.util.SparseLongArray;

import cm.lib.CMLibFactory;
import cm.lib.core.im.CMObserver;
import cm.lib.core.in.ICMThreadPool;

import com.draratia.app.core.bean.DailyActiveTimeEntity;
import com.draratia.app.core.bean.DailyActiveTimeEntity_;

import io.objectbox.BoxStore;

import java.util.Calendar;
import java.util.List;

import com.draratia.app.core.DatabaseHolder;
import com.draratia.app.utils.TimeUtils;
import io.objectbox.Box;

public class ActiveTimeManagerImpl extends CMObserver<ActiveTimeListener> implements ActiveTimeManager {
    public BoxStore store;
    public Box<DailyActiveTimeEntity> box;
    public final ICMThreadPool threadPool;

    /**
     * box stays null when DatabaseHolder supplies no store. Every method checks store before it
     * touches box, so any new query must keep that check in front of it.
     */
    public ActiveTimeManagerImpl() {
        store = DatabaseHolder.getBoxStore();
        if (store != null) {
            box = store.boxFor(DailyActiveTimeEntity.class);
        }

        this.threadPool = CMLibFactory.getInstance().createInstance(ICMThreadPool.class);
    }

    /**
     * Returns null, not an empty list, both when the store is missing or closed and when the query
     * throws. Callers must treat null as no data.
     */
    private List<DailyActiveTimeEntity> queryRange(long begin, long end) {
        if (store == null || store.isClosed()) {
            return null;
        }
        try {
            return box.query().between(DailyActiveTimeEntity_.dayTime, begin, end).build().find();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * month is zero-based as in Calendar, so 0 is January. The range runs from midnight of the 1st
     * to just before midnight of the 1st of the next month; for a 31-day month the end is the start
     * plus 31 days less 1 ms.
     */
    private long sumMonth(int year, int month) {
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
        List<DailyActiveTimeEntity> list = queryRange(beginTime, calendar.getTimeInMillis() - 1);
        long res = 0L;
        // A null or empty list gives 0, so a month with no rows still gets a slot.
        if (list == null || list.isEmpty()) {
            return res;
        }
        for (DailyActiveTimeEntity entity : list) {
            if (entity == null) {
                continue;
            }
            res += entity.getActiveTime();
        }
        return res;
    }

    @Override
    public long getDayTotal(long time) {
        long res = 0;
        if (store == null || store.isClosed()) {
            return res;
        }
        try {
            long start = TimeUtils.getDayStart(time);
            // DAY_MILLIS is 86,400,000, so the window covers start through start + 86,399,999. It
            // sums every row whose dayTime falls inside that day, not only a row with an exact
            // key.
            long end = start + DAY_MILLIS - 1;
            List<DailyActiveTimeEntity> list = box.query()
                    .between(DailyActiveTimeEntity_.dayTime, start, end)
                    .build()
                    .find();
            for (DailyActiveTimeEntity entity : list) {
                if (entity == null) {
                    continue;
                }
                res += entity.getActiveTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public SparseLongArray getWeekTimes(long time) {
        SparseLongArray array = new SparseLongArray();
        Calendar calendar = TimeUtils.getCalendar(time);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Going back w days lands on the
        // Saturday before, and the loop adds a day before each lookup. Example: a Wednesday gives
        // w = 4, so keys 1..7 map to Sunday through Saturday of that week.
        int w = calendar.get(Calendar.DAY_OF_WEEK);
        calendar.add(Calendar.DAY_OF_YEAR, -w);

        for (int i = 1; i < 8; i++) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            array.put(i, getDayTotal(calendar.getTimeInMillis()));
        }
        return array;
    }

    @Override
    public long getDayTime(long time) {
        long res = 0;
        if (store == null || store.isClosed()) {
            return res;
        }
        try {
            // Unlike getDayTotal, this matches dayTime exactly against the slot key. Only the first
            // row found counts, and 0 is returned when none match.
            long key = TimeUtils.getTimeSlot(time);
            List<DailyActiveTimeEntity> list = box.query().equal(DailyActiveTimeEntity_.dayTime, key).build().find();
            if (list.size() > 0) {
                DailyActiveTimeEntity entity = list.get(0);
                res = entity.getActiveTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public long getTodayTime() {
        return getDayTime(System.currentTimeMillis());
    }

    @Override
    public synchronized void recordTime(long time) {
        if (store == null || store.isClosed()) {
            return;
        }
        try {
            long key = TimeUtils.getTimeSlot(System.currentTimeMillis());
            DailyActiveTimeEntity entity = box.query().equal(DailyActiveTimeEntity_.dayTime, key).build().findFirst();
            if (entity == null) {
                entity = new DailyActiveTimeEntity();
                entity.setDayTime(key);
            }
            entity.setActiveTime(time);
            box.put(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public SparseLongArray getYearTimes(long time) {
        SparseLongArray array = new SparseLongArray();
        Calendar calendar = TimeUtils.getCalendar(time);
        int year = calendar.get(Calendar.YEAR);

        // Keys here are 0..11, the Calendar months, while getMonthTimes uses 1-based day keys.
        for (int i = 0; i < 12; i++) {
            array.put(i, sumMonth(year, i));
        }
        return array;
    }

    @Override
    public SparseLongArray getDayHourTimes(long time) {
        SparseLongArray array = new SparseLongArray();
        Calendar calendar = TimeUtils.getCalendar(time);
        // Moving back h + 1 hours puts the calendar one hour before hour 0 of the same day. The
        // loop adds an hour before each lookup, so key 0 is hour 0. Example: at 14:30 it goes back
        // 15 hours to 23:30 of the previous day, then to 00:30, 01:30 and on to 23:30.
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        //时间-1
        calendar.add(Calendar.HOUR_OF_DAY, -h - 1);

        for (int i = 0; i < 24; i++) {
            calendar.add(Calendar.HOUR_OF_DAY, 1);
            array.put(i, getDayTime(calendar.getTimeInMillis()));
        }

        return array;
    }

    @Override
    public long getTodayTotal() {
        return getDayTotal(System.currentTimeMillis());
    }

    @Override
    public SparseLongArray getMonthTimes(long time) {
        SparseLongArray array = new SparseLongArray();

        Calendar calendar = TimeUtils.getCalendar(time);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        // Day 1 is queried first without advancing, and later iterations step one day each. A
        // 30-day month yields keys 1..30.
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        int monthDays = TimeUtils.getDaysInMonth(year, month);
        for (int i = 1; i < monthDays + 1; i++) {

            if (i > 1) {
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            }

            array.put(i, getDayTotal(calendar.getTimeInMillis()));
        }

        return array;
    }

}
