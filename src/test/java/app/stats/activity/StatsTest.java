/*
 * Step and active-time statistics (StepCountManagerImpl, ActiveTimeManagerImpl) as the app's
 * managers give them: recording, day, hour, week, month, year and total figures with their
 * windows, first and last step day, refreshAsync; and StepCountReporter's log of today's figures.
 */
package app.stats.activity;

import android.util.Log;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import com.draratia.app.TestSupport;
import com.draratia.app.core.AppHolder;
import com.draratia.app.core.DatabaseHolder;
import com.draratia.app.core.bean.DailyActiveTimeEntity;
import com.draratia.app.utils.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.report.StepCountReporter;
import io.objectbox.Box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Each test gets its managers from AppHolder.createInstance and feeds them through recordSteps,
 * addSteps, recordTime or rows put straight into the ObjectBox store. The first test asserts no
 * stored steps at its start, so these figures depend on each test beginning with an empty store.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsTest {

    /** Midnight starting the given day (month zero-based), in the default time zone. */
    private static long day(int year, int month, int dayOfMonth) {
        // clear() zeroes every field, hour, minute, second and millisecond included, so set()
        // yields midnight; without it the current time of day would stay in the result. For
        // example, day(2024, Calendar.APRIL, 30) is midnight starting 30 April.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, dayOfMonth);
        return c.getTimeInMillis();
    }

    /**
     * Starts from now, zeroes the time fields, then moves whole days; adding to DAY_OF_YEAR rolls
     * over month and year ends, so today(-3) on 2 March is midnight of 27 or 28 February.
     */
    private static long today(int addDays) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_YEAR, addDays);
        return c.getTimeInMillis();
    }

    /**
     * One hour in milliseconds, 3600 × 1000, used to place rows in hour slots.
     */
    private static final long HOUR = 3600_000L;

    @Test
    public void stepsRecordedAndAddedGiveTodayTotalFirstAndLastDayAndRefresh() {
        StepCountManager steps = AppHolder.getInstance().createInstance(StepCountManager.class);
        List<Integer> totals = new ArrayList<>();
        // The last assertion expects exactly one total, 526, so none of the record or add calls
        // before refreshAsync may fire onTotalChanged.
        steps.addListener(new StepCountListenerAdapter() {
            @Override
            public void onTotalChanged(int total) {
                totals.add(total);
            }
        });
        // With nothing stored yet, the first step time falls back to today's midnight.
        assertEquals(today(0), steps.getFirstStepTime());
        steps.recordSteps(today(-3), 500);
        // addSteps takes today's running count, not an increment: after 20 and then 25, today's
        // total is 25, not 45.
        steps.addSteps(20);
        steps.addSteps(25);
        assertEquals(25, steps.getTodayTotal());
        assertEquals(25, steps.getTodayCount());
        // getDayCount returns the hour slot holding the given time; five minutes past midnight
        // falls in the midnight slot, which holds the 500.
        assertEquals(500, steps.getDayCount(today(-3) + 5 * 60_000));
        assertEquals(today(-3), steps.getFirstStepTime());
        // addSteps files today's count under the current hour slot, so that slot becomes the last
        // step time.
        assertEquals(TimeUtils.getTimeSlot(System.currentTimeMillis()), steps.getLastStepTime());
        // A row two days ahead moves the last step time past now: the last step time is the latest
        // slot stored, not a time at or before now.
        steps.recordSteps(today(2), 1);
        assertEquals(today(2), steps.getLastStepTime());
        // 526 = 500 three days back + 25 today + 1 two days ahead.
        assertEquals(526, steps.getTotalCount());
        steps.refreshAsync();
        // The assertion runs after drain, so the refresh's listener call must have happened by
        // then.
        TestSupport.drain();
        assertEquals(List.of(526), totals);
    }

    @Test
    public void stepSeriesFollowDayWeekMonthAndYearWindows() {
        StepCountManager steps = AppHolder.getInstance().createInstance(StepCountManager.class);
        // This 2023 row shows up only in the 2023 year query at the end.
        steps.recordSteps(day(2023, Calendar.DECEMBER, 31), 9);
        steps.recordSteps(day(2024, Calendar.APRIL, 27), 1000);   // Saturday
        steps.recordSteps(day(2024, Calendar.APRIL, 28), 7);      // Sunday
        steps.recordSteps(day(2024, Calendar.APRIL, 30), 300);    // Tuesday, last of April
        steps.recordSteps(day(2024, Calendar.APRIL, 30) + 15 * HOUR, 40);
        steps.recordSteps(day(2024, Calendar.MAY, 1), 50);        // Wednesday, first of May
        // 15:00 on 30 April, the slot that holds the 40 steps.
        long tuesday = day(2024, Calendar.APRIL, 30) + 15 * HOUR;

        // The day total adds every slot of the day: 300 at midnight + 40 at 15:00 = 340.
        assertEquals(340, steps.getDayTotal(tuesday));
        // Keys follow Calendar.DAY_OF_WEEK, Sunday 1 to Saturday 7, and the expected values put
        // Sunday 28 April at key 1 while leaving out Saturday 27 April's 1000: the week runs
        // Sunday 28 April to Saturday 4 May.
        int[] week = {7, 0, 340, 50, 0, 0, 0};
        for (int key = 1; key <= 7; key++) {
            // A default of -1 makes a missing key fail, so all seven days must be present, the
            // empty ones as 0.
            assertEquals("key " + key, week[key - 1], steps.getWeekCounts(tuesday).get(key, -1));
        }
        SparseIntArray april = steps.getMonthCounts(tuesday);
        // One entry for each day of April, days without rows included as 0, keyed by day of month.
        assertEquals(30, april.size());
        assertEquals(1000, april.get(27));
        assertEquals(340, april.get(30));
        // Each hour has its own row, and the hours add up to the day's total.
        SparseIntArray hours = steps.getDayHourCounts(tuesday);
        // One entry for each hour, 0 to 23, empty hours included.
        assertEquals(24, hours.size());
        assertEquals(300, hours.get(0));
        assertEquals(40, hours.get(15));
        assertEquals(0, hours.get(23));
        // Unlike getDayTotal, this returns only the 15:00 slot, 40, not 340.
        assertEquals(40, steps.getDayCount(tuesday));
        SparseIntArray year = steps.getYearCounts(tuesday);
        // Keys are Calendar.MONTH values, zero-based. April's 1347 = 1000 + 7 + 300 + 40; December
        // is 0 because its 9 steps fall in 2023.
        assertEquals(12, year.size());
        assertEquals(1347, year.get(Calendar.APRIL));
        assertEquals(50, year.get(Calendar.MAY));
        assertEquals(0, year.get(Calendar.DECEMBER));
        // Any 2023 date selects the 2023 year, where December holds the 9 steps.
        assertEquals(9, steps.getYearCounts(day(2023, Calendar.JUNE, 1)).get(Calendar.DECEMBER));
    }

    @Test
    public void activeTimeRecordsTodayAndFillsDayWeekMonthAndYearSeries() {
        ActiveTimeManager time = AppHolder.getInstance().createInstance(ActiveTimeManager.class);
        // Like addSteps, recordTime takes today's running figure: 1000 and then 4000 leave 4000.
        time.recordTime(1000);
        time.recordTime(4000);
        assertEquals(4000, time.getTodayTime());
        assertEquals(4000, time.getTodayTotal());
        Calendar now = Calendar.getInstance();
        long t = now.getTimeInMillis();
        // Each series is keyed by the matching Calendar field of now: hour of day, day of week,
        // day of month, month.
        assertEquals(4000, time.getDayHourTimes(t).get(now.get(Calendar.HOUR_OF_DAY)));
        assertEquals(4000, time.getWeekTimes(t).get(now.get(Calendar.DAY_OF_WEEK)));
        assertEquals(4000, time.getMonthTimes(t).get(now.get(Calendar.DAY_OF_MONTH)));
        assertEquals(4000, time.getYearTimes(t).get(now.get(Calendar.MONTH)));

        // Other hours' rows as the store keeps them: the last of April and the first of May.
        Box<DailyActiveTimeEntity> box =
                DatabaseHolder.getBoxStore().boxFor(DailyActiveTimeEntity.class);
        // Each pair is a slot key and a time in milliseconds: 600 at midnight on 30 April, 70 at
        // 9:00 and 5 at 20:00 on 1 May.
        long[][] rows = {{day(2024, Calendar.APRIL, 30), 600},
                {day(2024, Calendar.MAY, 1) + 9 * HOUR, 70}, {day(2024, Calendar.MAY, 1) + 20 * HOUR, 5}};
        for (long[] row : rows) {
            DailyActiveTimeEntity e = new DailyActiveTimeEntity();
            e.setDayTime(row[0]);
            e.setActiveTime(row[1]);
            box.put(e);
        }
        long wednesday = day(2024, Calendar.MAY, 1) + 9 * HOUR;
        // getDayTime returns only the 9:00 slot, not the day's 75.
        assertEquals(70, time.getDayTime(wednesday));
        SparseLongArray hours = time.getDayHourTimes(wednesday);
        assertEquals(0, hours.get(0));
        assertEquals(70, hours.get(9));
        assertEquals(5, hours.get(20));
        SparseLongArray week = time.getWeekTimes(wednesday);
        assertEquals(600, week.get(Calendar.TUESDAY));
        // Wednesday adds both May slots: 70 + 5 = 75. Sunday 28 April has no row, so it reads 0.
        assertEquals(75, week.get(Calendar.WEDNESDAY));
        assertEquals(0, week.get(Calendar.SUNDAY));
        SparseLongArray may = time.getMonthTimes(wednesday);
        // May has 31 days, each present as an entry.
        assertEquals(31, may.size());
        assertEquals(75, may.get(1));
        SparseLongArray year = time.getYearTimes(wednesday);
        assertEquals(600, year.get(Calendar.APRIL));
        assertEquals(75, year.get(Calendar.MAY));
    }

    @Test
    public void reporterLogsTodaysTimeAndStepsOnlyWhenTimeIsRecorded() {
        // With no active time recorded yet, the report writes no step log.
        StepCountReporter.reportSteps();
        TestSupport.drain();
        assertTrue(stepLogs().isEmpty());
        // 90500 ms shows as "time":90, whole seconds with the half second dropped.
        AppHolder.getInstance().createInstance(ActiveTimeManager.class).recordTime(90500);
        AppHolder.getInstance().createInstance(StepCountManager.class).addSteps(120);
        StepCountReporter.reportSteps();
        TestSupport.drain();
        assertEquals(List.of("step count {\"time\":90,\"number\":120}"), stepLogs());
    }

    /**
     * Keeps only INFO entries under the "UtilsLog" tag that start with "step count", so other logs
     * from the managers do not disturb the comparison.
     */
    private static List<String> stepLogs() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UtilsLog")) {
            if (item.type == Log.INFO && item.msg.startsWith("step count")) {
                out.add(item.msg);
            }
        }
        return out;
    }

    /**
     * Empty callbacks, so a test overrides only the one it checks.
     */
    private static class StepCountListenerAdapter implements StepCountListener {
        @Override
        public void onWeekChanged(SparseIntArray array, int total) {
        }

        @Override
        public void onMonthChanged(SparseIntArray array, int total) {
        }

        @Override
        public void onTotalChanged(int total) {
        }

        @Override
        public void onYearChanged(SparseIntArray array, int total) {
        }

        @Override
        public void onTodayChanged(int steps) {
        }
    }
}
