/*
 * Drink cups and drink settings as the app wires them: DrinkCupManager's addDrink and recordDrink
 * with its day, hour, week, month, year and total windows and first/last day, and DrinkSettings'
 * reminder values, goal, today's count with its reset on a new day, and listeners.
 */
package app.drink;

import android.util.SparseIntArray;

import com.draratia.app.core.AppHolder;
import com.draratia.app.utils.TimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.stats.activity.DrinkCupManager;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DrinkTest {

    @Before
    public void dropCachedPrefs() {
        // The static cache outlives the Application Robolectric makes for each test.
        DrinkSettingsImpl.cachedPreferences = null;
    }

    private static long at(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day, hour, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void addDrinkCountsTodayEverywhereAndTellsListeners() {
        DrinkCupManager cups = AppHolder.getInstance().createInstance(DrinkCupManager.class);
        List<Integer> told = new ArrayList<>();
        cups.addListener(told::add);

        cups.addDrink();
        cups.addDrink();

        long now = System.currentTimeMillis();
        Calendar c = TimeUtils.getCalendar(now);
        assertEquals(Arrays.asList(1, 2), told);
        assertEquals(2, cups.getDayCount(now));
        assertEquals(2, cups.getDayTotal(now));
        assertEquals(2, cups.getTotalCount());
        assertEquals(2, cups.getDayHourCounts(now).get(c.get(Calendar.HOUR_OF_DAY)));
        assertEquals(2, cups.getWeekCounts(now).get(c.get(Calendar.DAY_OF_WEEK)));
        assertEquals(2, cups.getMonthCounts(now).get(c.get(Calendar.DAY_OF_MONTH)));
        assertEquals(2, cups.getYearCounts(now).get(c.get(Calendar.MONTH)));
        assertEquals(TimeUtils.getToday(), cups.getFirstDrinkTime());
        assertEquals(TimeUtils.getTimeSlot(now), cups.getLastDrinkTime());
    }

    @Test
    public void recordDrinkKeepsOneRowPerHourInsideEachWindow() {
        DrinkCupManager cups = AppHolder.getInstance().createInstance(DrinkCupManager.class);
        long jan31 = at(2020, Calendar.JANUARY, 31, 15);
        long feb1 = at(2020, Calendar.FEBRUARY, 1, 9);
        cups.recordDrink(jan31, 3);
        cups.recordDrink(feb1, 1);
        cups.recordDrink(feb1 + 1800000L, 2);
        cups.recordDrink(at(2020, Calendar.FEBRUARY, 1, 20), 4);

        // A later count for the same hour replaces the row; each hour has its own.
        assertEquals(2, cups.getDayCount(feb1));
        assertEquals(6, cups.getDayTotal(feb1));
        assertEquals(9, cups.getTotalCount());
        // A drink on the 1st belongs to its own month only.
        SparseIntArray year = cups.getYearCounts(feb1);
        assertEquals(3, year.get(Calendar.JANUARY));
        assertEquals(6, year.get(Calendar.FEBRUARY));
        assertEquals(0, year.get(Calendar.MARCH));
        SparseIntArray feb = cups.getMonthCounts(feb1);
        assertEquals(29, feb.size());
        assertEquals(6, feb.get(1));
        assertEquals(3, cups.getMonthCounts(jan31).get(31));
        // Week keys run Sunday (1) to Saturday (7) of the week holding the time.
        SparseIntArray week = cups.getWeekCounts(feb1);
        int dow = TimeUtils.getCalendar(feb1).get(Calendar.DAY_OF_WEEK);
        assertEquals(6, week.get(dow));
        assertEquals(dow > 1 ? 3 : 0, week.get(dow - 1));
        SparseIntArray hours = cups.getDayHourCounts(feb1);
        assertEquals(24, hours.size());
        assertEquals(0, hours.get(0));
        assertEquals(2, hours.get(9));
        assertEquals(4, hours.get(20));

        // First day moves back to the earliest drink; a past last day reads as today, a later one
        // is kept.
        assertEquals(jan31, cups.getFirstDrinkTime());
        assertEquals(TimeUtils.getToday(), cups.getLastDrinkTime());
        Calendar later = TimeUtils.getCalendar(TimeUtils.getToday());
        later.add(Calendar.DAY_OF_YEAR, 2);
        cups.recordDrink(later.getTimeInMillis() + 3600000L, 1);
        assertEquals(later.getTimeInMillis() + 3600000L, cups.getLastDrinkTime());
    }

    @Test
    public void settingsKeepValuesAndTellListeners() {
        DrinkSettings settings = AppHolder.getInstance().createInstance(DrinkSettings.class);
        List<String> told = new ArrayList<>();
        settings.addListener(new DrinkSettings.DrinkListener() {
            @Override
            public void onHaveDrinkCountChanged(int count) {
                told.add("have " + count);
            }

            @Override
            public void onAllDrinkCountChanged(int count) {
                told.add("all " + count);
            }
        });

        assertEquals(DrinkSettings.MODE_BOTH, settings.getReminderMode());
        assertEquals(3600000L, settings.getIntervalTime());
        assertEquals(TimeUtils.timeOfDay(22, 0), settings.getSleepTime());
        assertEquals(TimeUtils.timeOfDay(8, 0), settings.getWakeupTime());
        assertEquals(DrinkSettings.DEFAULT_DRINK_COUNT, settings.getAllDrinkCount());

        settings.setReminderMode(DrinkSettings.MODE_ALARM);
        settings.setIntervalTime(7200000L);
        // Sleep and wake times are read back on today's date.
        settings.setSleepTime(at(2020, Calendar.MARCH, 3, 23));
        settings.setWakeupTime(at(2020, Calendar.MARCH, 3, 6));
        settings.setAllDrinkCount(9);
        settings.recordDrink();
        settings.recordDrink();

        assertEquals(DrinkSettings.MODE_ALARM, settings.getReminderMode());
        assertEquals(7200000L, settings.getIntervalTime());
        assertEquals(TimeUtils.timeOfDay(23, 0), settings.getSleepTime());
        assertEquals(TimeUtils.timeOfDay(6, 0), settings.getWakeupTime());
        assertEquals(9, settings.getAllDrinkCount());
        assertEquals(2, settings.getHaveDrinkCount());
        assertEquals(Arrays.asList("all 9", "have 1", "have 2"), told);
    }

    @Test
    public void todaysCountStartsAgainOnANewDay() {
        DrinkSettings settings = AppHolder.getInstance().createInstance(DrinkSettings.class);
        // Nothing recorded yet: the count is 0.
        assertEquals(0, settings.getHaveDrinkCount());
        settings.recordDrink();
        settings.recordDrink();
        assertEquals(2, settings.getHaveDrinkCount());

        // The last drink was yesterday: the count reads 0 and the next drink makes it 1.
        DrinkSettingsImpl.getPreferences().edit()
                .putLong(DrinkSettingsImpl.DRINK_TIME_KEY, TimeUtils.getToday() - 1).apply();
        assertEquals(0, settings.getHaveDrinkCount());
        settings.recordDrink();
        assertEquals(1, settings.getHaveDrinkCount());
    }
}
