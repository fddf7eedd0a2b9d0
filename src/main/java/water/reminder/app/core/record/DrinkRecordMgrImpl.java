/*
 * Stores drink records and per-day goal rows in two boxes from DatabaseHolder's store, and keeps the
 * first and latest drink times in default shared preferences. Daily, weekly, monthly and yearly
 * progress are derived from these. Adding the first record of a day writes that day's goal row,
 * and a deletion that brings the day's total to zero removes it, so goal rows mark days with
 * drinking. Changes notify listeners through a main-looper Handler, so callbacks run later on the
 * main thread rather than inside the call. Progress compares a day's summed water amount with the
 * goal stored for that day.
 */
package water.reminder.app.core.record;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.SparseArray;

import cm.lib.CMLibFactory;
import cm.lib.core.im.CMObserver;

import com.water.cmlib.core.data.DailyTargetValueBean;
import com.water.cmlib.core.data.DailyTargetValueBean_;
import com.water.cmlib.core.data.RecordBean;
import com.water.cmlib.core.data.RecordBean_;

import androidx.annotation.Nullable;

import io.objectbox.BoxStore;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.draratia.app.core.AppHolder;
import com.draratia.app.core.DatabaseHolder;
import water.reminder.app.core.target.DailyTargetSettings;
import water.reminder.app.util.DateKeys;

import io.objectbox.Box;

public class DrinkRecordMgrImpl extends CMObserver<DrinkStatsListener> implements DrinkRecordMgr {

    public static final String KEY_LATEST_DRINK_TIME = "latest_drink_time";
    public static final String KEY_FIRST_DRINK_TIME = "key_first_drink_time";
    public final Box<RecordBean> recordBox;
    public final Box<DailyTargetValueBean> dailyTargetBox;
    public final SharedPreferences prefs;
    public final DailyTargetSettings targetSettings;
    /**
     * Bound to the main looper, so listener callbacks posted here run on the main thread after the
     * mutating call has queued them.
     */
    public Handler handler;

    public DrinkRecordMgrImpl() {
        BoxStore boxStore = DatabaseHolder.getBoxStore();
        recordBox = boxStore.boxFor(RecordBean.class);
        dailyTargetBox = boxStore.boxFor(DailyTargetValueBean.class);
        prefs = PreferenceManager.getDefaultSharedPreferences(CMLibFactory.getApplication());
        targetSettings = AppHolder.getInstance().createInstance(DailyTargetSettings.class);
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Local midnight of the given instant's day, in the default time zone.
     */
    private long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    // 获取某天的时间范围[00,00]-[23,59]
    private long[] dayRange(int year, int month, int date) {
        // month is zero-based as in Calendar. The end is the next midnight, so consecutive days
        // share a boundary, and the last day of a month ends at midnight on the first of the next
        // because add rolls the month over.
        long[] ret = new long[2];
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        ret[0] = calendar.getTimeInMillis();
        calendar.add(Calendar.DATE, 1);
        ret[1] = calendar.getTimeInMillis();
        return ret;
    }

    private int daysInMonth(int year, int month) {
        // month is zero-based, and a value outside 0..11 throws. A year divisible by 4 but not by
        // 100 gets 29 February days, one divisible by 400 also gets 29, and one divisible by 100
        // but not by 400 gets 28.
        int[] dayNums = new int[]{31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        if ((year % 100 != 0) && (year % 4 == 0) || (year % 400 == 0)) {
            dayNums[1] = 29;
        }
        return dayNums[month];
    }

    private long getDaysSinceFirstDrink() {
        // Counts whole days between the first drink's midnight and today's midnight, and gives 0
        // when no first drink is stored. Example: a first drink two days ago in the evening gives
        // 2.
        long firstDrinkMillis = prefs.getLong(KEY_FIRST_DRINK_TIME, -1);
        if (firstDrinkMillis == -1) {
            return 0;
        } else {
            return (startOfDay(System.currentTimeMillis()) - startOfDay(firstDrinkMillis)) / (24 * 60 * 60 * 1000);
        }
    }


    @Override
    public boolean hasDrinkRecord() {
        // A goal row is written when a day receives its first record, so a non-zero count stands
        // for logged drinking.
        return getDailyTargetCount() > 0;
    }

    @Override
    public List<RecordBean> getRecordsBetween(long start, long end) {
        return recordBox.query().between(RecordBean_.time, start, end).build().find();
    }

    @Override
    public float getTotalAmountBetween(long start, long end) {
        // Sums getWaterAmount over the records in the range; a null result gives 0.
        List<RecordBean> records = getRecordsBetween(start, end);
        float ret = 0;
        if (null != records) {
            for (RecordBean it : records) {
                ret += it.getWaterAmount();
            }
        }
        return ret;
    }

    @Override
    public void addDrinkRecord(RecordBean record) {
        if (null != record) {
            recordBox.put(record);
            handler.post(() -> notifyListener(l -> l.onRecordAdded(record)));

            // Both times use the current clock, not the record's own time. The first time is
            // replaced only if it is unset or the clock now reads earlier than it.
            long firstDrinkTime = getFirstDrinkTime();
            long currentTime = System.currentTimeMillis();
            if (firstDrinkTime == -1 || currentTime < firstDrinkTime) {
                prefs.edit().putLong(KEY_FIRST_DRINK_TIME, currentTime).apply();
            }

            long latestDrinkTime = getLatestDrinkTime();
            if (latestDrinkTime == -1 || latestDrinkTime < currentTime) {
                prefs.edit().putLong(KEY_LATEST_DRINK_TIME, currentTime).apply();
            }

            // The day's goal is copied from the current setting, rounded, the first time that day
            // gets a record, so later goal changes do not rewrite past days. Example: a setting of
            // 1999.6 stores 2000.
            String dayKey = DateKeys.fromMillis(record.getTime());
            List<DailyTargetValueBean> targets = dailyTargetBox.query().equal(DailyTargetValueBean_.dayString, dayKey, QueryBuilder.StringOrder.CASE_SENSITIVE).build().find();
            if (null == targets || targets.size() == 0) {
                DailyTargetValueBean bean = new DailyTargetValueBean();
                bean.setDayString(dayKey);
                float target = targetSettings.getTargetAmount();
                bean.setTargetValue(Math.round(target));
                dailyTargetBox.put(bean);
                // getDailyTargetCount runs when the callback executes on the main thread, so
                // listeners get the count at that moment.
                handler.post(() -> notifyListener(l -> l.onTargetCountChanged(getDailyTargetCount())));
            }
        }
    }

    @Override
    public void deleteRecord(RecordBean record) {
        if (null != record) {
            recordBox.remove(record);
            handler.post(() -> notifyListener(l -> l.onRecordDeleted(record)));

            // The day's total is recomputed after removal. When it reaches zero the day's goal row
            // is dropped, which lowers getDailyTargetCount and can make hasDrinkRecord false.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(record.getTime());
            long[] range = dayRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            float amount = getTotalAmountBetween(range[0], range[1]);
            if (amount == 0) {
                String dateStamp = DateKeys.fromMillis(record.getTime());
                DailyTargetValueBean dailyTarget = null;
                // A failing lookup is logged and treated as no goal row; the record stays deleted.
                try {
                    dailyTarget = dailyTargetBox.query().equal(DailyTargetValueBean_.dayString, dateStamp, QueryBuilder.StringOrder.CASE_SENSITIVE).build().findUnique();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (null != dailyTarget) {
                    dailyTargetBox.remove(dailyTarget);
                    handler.post(() -> notifyListener(l -> l.onTargetCountChanged(getDailyTargetCount())));
                }
            }
        }
    }

    @Override
    public void updateRecordAmount(RecordBean record, float newAmount) {
        if (null != record) {
            // The old amount is captured before the record is changed in place, so listeners can
            // compute the difference. Goal rows are not touched, even when the new amount is zero.
            float oldAmount = record.getAmount();
            record.setAmount(newAmount);
            recordBox.put(record);
            handler.post(() -> notifyListener(l -> l.onRecordAmountChanged(oldAmount, record)));
        }
    }

    @Nullable
    @Override
    public DailyTargetValueBean getDailyTarget(String dateStamp) {
        // A null or empty stamp and any lookup exception both give null, so callers treat the day
        // as having no goal.
        if (TextUtils.isEmpty(dateStamp)) {
            return null;
        } else {
            try {
                return dailyTargetBox.query().equal(DailyTargetValueBean_.dayString, dateStamp, QueryBuilder.StringOrder.CASE_SENSITIVE).build().findUnique();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    // 前一周的目标完成率
    @Override
    public float getWeekSuccessRate() {
        float total = 0;
        Calendar calendar = Calendar.getInstance();
        // Starts eight days back and steps one day before each check, covering the seven days
        // before today; today is excluded. Days without a goal row count as misses and the divisor
        // is always 7, so 5 successes give about 0.714.
        calendar.add(Calendar.DAY_OF_YEAR, -8);
        for (int i = 0; i < 7; i++) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            DailyTargetValueBean dailyTarget = getDailyTarget(DateKeys.fromMillis(calendar.getTimeInMillis()));
            if (null != dailyTarget) {
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int date = calendar.get(Calendar.DAY_OF_MONTH);
                long[] range = dayRange(year, month, date);
                float current = getTotalAmountBetween(range[0], range[1]);
                if (current >= dailyTarget.getTargetValue()) {
                    total++;
                }
            }
        }
        return total / 7.0f;
    }

    @Override
    public List<Boolean> getWeekStatus() {
        List<Boolean> ret = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, so stepping back that many days
        // lands on the Saturday before this week's Sunday. Example on a Wednesday (4): Sunday,
        // Monday and Tuesday get true or false, and the four entries from Wednesday on are null.
        // The list always has seven entries, Sunday first, and today is never judged.
        int currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        calendar.add(Calendar.DAY_OF_YEAR, -currentDayOfWeek);
        for (int i = 1; i < 8; i++) {
            if (i < currentDayOfWeek) {
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                DailyTargetValueBean dailyTarget = getDailyTarget(DateKeys.fromMillis(calendar.getTimeInMillis()));
                if (null == dailyTarget) {
                    ret.add(false);
                } else {
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int date = calendar.get(Calendar.DAY_OF_MONTH);
                    long[] range = dayRange(year, month, date);
                    float current = getTotalAmountBetween(range[0], range[1]);
                    ret.add(current >= dailyTarget.getTargetValue());
                }
            } else {
                ret.add(null);
            }
        }
        return ret;
    }

    // 最近7天平均每天的饮水次数
    @Override
    public float getWeeklyAverageCount() {
        // Returns 0 until a first drink time is stored.
        long firstDrinkMillis = this.prefs.getLong(KEY_FIRST_DRINK_TIME, -1);
        if (firstDrinkMillis == -1) {
            return 0;
        } else {
            Calendar calendar = Calendar.getInstance();
            // The window runs from midnight six days ago to next midnight, covering today plus the
            // six days before, and the record count is divided by 7. Example: 14 records in that
            // span give 2.0.
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            calendar.setTimeInMillis(startOfDay(calendar.getTimeInMillis()));
            long end = calendar.getTimeInMillis();
            calendar.add(Calendar.DAY_OF_YEAR, -7);
            List<RecordBean> records = getRecordsBetween(calendar.getTimeInMillis(), end);
            int count = 0;
            if (null != records) {
                count = records.size();
            }
            return count / 7.0f;
        }
    }

    @Override
    public float getAverageLast7Days() {

        // The window ends at today's midnight, so today is excluded. The seven whole days before
        // are summed and divided by 7, even if tracking began later.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startOfDay(calendar.getTimeInMillis()));
        long end = calendar.getTimeInMillis();
        calendar.add(Calendar.DAY_OF_YEAR, -7);
        float total = getTotalAmountBetween(calendar.getTimeInMillis(), end);
        return total / 7;
    }

    @Override
    public List<RecordBean> getTodayRecords() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long start = calendar.getTimeInMillis();
        calendar.add(Calendar.DATE, 1);
        return getRecordsBetween(start, calendar.getTimeInMillis());
    }

    @Override
    public long getFirstDrinkTime() {
        return prefs.getLong(KEY_FIRST_DRINK_TIME, -1);
    }

    @Override
    public SparseArray<Float> getMonthProgress(int year, int mon) {
        SparseArray<Float> list = new SparseArray<>();
        // Keys are day numbers from 1 to the month's length; mon is zero-based.
        int days = daysInMonth(year, mon);
        for (int i = 1; i < days + 1; i++) {
            long[] range = dayRange(year, mon, i);
            DailyTargetValueBean dailyTarget = getDailyTarget(DateKeys.fromDate(year, mon, i));
            // A day without a goal row is stored as a null value, which still counts as an entry
            // in the array.
            if (dailyTarget == null) {
                list.put(i, null);
            } else {
                float target = dailyTarget.getTargetValue();
                float current = getTotalAmountBetween(range[0], range[1]);
                float progress = current / target;
                // Capped at 1, so drinking 3000 against a 2000 goal shows as full.
                if (progress > 1) {
                    progress = 1;
                }
                list.put(i, progress);
            }
        }
        return list;
    }

    @Override
    public SparseArray<Float> getYearProgress(int year) {
        SparseArray<Float> list = new SparseArray<>();
        float progress;
        for (int mon = 0; mon < 12; mon++) {
            SparseArray<Float> monthProgress = getMonthProgress(year, mon);
            // size counts every day key, including null ones, so it equals the month's day count.
            // The average is therefore over all days, with days lacking a goal counted as 0.
            // Example: a 30-day month with 15 full days gives 0.5.
            float monTotalDays = monthProgress.size();
            if (monTotalDays == 0) {
                list.put(mon, 0f);
            } else {
                float monTotalProgress = 0;
                for (int i = 0; i < monthProgress.size(); i++) {
                    Float val = monthProgress.get(monthProgress.keyAt(i));
                    monTotalProgress += val == null ? 0 : val;
                }
                progress = monTotalProgress / monTotalDays;
                list.put(mon, progress);
            }
        }
        return list;
    }

    @Override
    public boolean isTargetReached() {
        // Uses the current goal setting rather than the stored goal row, and rounds the goal and
        // each record before summing. Example: a goal of 1999.6 becomes 2000, and records of 999.4
        // and 1000.4 sum to 999 + 1000 = 1999, so the result is false.
        int dailyTarget = Math.round(targetSettings.getTargetAmount());
        List<RecordBean> records = getTodayRecords();
        int current = 0;
        if (null != records) {
            for (RecordBean it : records) {
                current += Math.round(it.getWaterAmount());
            }
        }
        return current >= dailyTarget;
    }

    @Override
    public int getDailyTargetCount() {
        // Counts the goal rows in the list that dailyTargetBox returns; a null list counts as 0.
        List<DailyTargetValueBean> targets = dailyTargetBox.getAll();
        return null == targets ? 0 : targets.size();
    }

    @Override
    public long getLatestDrinkTime() {
        return prefs.getLong(KEY_LATEST_DRINK_TIME, -1);
    }

    @Override
    public float getAverageLast30Days() {
        Calendar calendar = Calendar.getInstance();
        // Same window rule as getAverageLast7Days but over 30 days: today is excluded and the
        // divisor is always 30.
        calendar.setTimeInMillis(startOfDay(calendar.getTimeInMillis()));
        long end = calendar.getTimeInMillis();
        calendar.add(Calendar.DAY_OF_YEAR, -30);
        float total = getTotalAmountBetween(calendar.getTimeInMillis(), end);
        return total / 30;
    }

    @Override
    public float getYesterdayProgress() {
        Calendar calendar = Calendar.getInstance();
        // Yesterday's ratio is not capped, unlike getMonthProgress, so 2500 against a 2000 goal
        // gives 1.25. No goal row or a failed lookup gives 0.
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        DailyTargetValueBean dailyTarget = null;
        String dateStamp = DateKeys.fromMillis(calendar.getTimeInMillis());
        try {
            dailyTarget = dailyTargetBox.query().equal(DailyTargetValueBean_.dayString, dateStamp, QueryBuilder.StringOrder.CASE_SENSITIVE).build().findUnique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dailyTarget == null) {
            return 0;
        } else {
            long[] range = dayRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            return getTotalAmountBetween(range[0], range[1]) / dailyTarget.getTargetValue();
        }
    }
}
