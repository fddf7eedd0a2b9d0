/*
 * Drink records and daily goals as the app wires them (DrinkRecordMgr with DailyTargetSettings):
 * adding, changing and deleting records with the one goal row per drinking day, the listeners,
 * today's target check, and the week, average, month, year and yesterday figures.
 */
package water.reminder.app.core.record;

import android.preference.PreferenceManager;
import android.util.SparseArray;

import com.draratia.app.TestSupport;
import com.draratia.app.core.AppHolder;
import com.draratia.app.utils.TimeUtils;
import com.water.cmlib.core.data.RecordBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import water.reminder.app.core.target.DailyTargetSettingsImpl;
import water.reminder.app.util.DateKeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DrinkRecordTest {

    private final DrinkRecordMgr records = AppHolder.getInstance().createInstance(DrinkRecordMgr.class);

    /** Noon of the day daysAgo days before today. */
    private static long noon(int daysAgo) {
        Calendar c = TimeUtils.getCalendar(TimeUtils.getToday());
        c.add(Calendar.DAY_OF_YEAR, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, 12);
        return c.getTimeInMillis();
    }

    private RecordBean add(long time, float amount) {
        RecordBean record = new RecordBean();
        record.setTime(time);
        record.setAmount(amount);
        records.addDrinkRecord(record);
        return record;
    }

    private static void setGoal(float ml) {
        PreferenceManager.getDefaultSharedPreferences(AppHolder.getApplication()).edit()
                .putFloat(DailyTargetSettingsImpl.TARGET_AMOUNT_KEY, ml).apply();
    }

    @Test
    public void recordsKeepOneGoalRowPerDrinkingDayAndTellListeners() {
        List<String> told = new ArrayList<>();
        records.addListener(new DrinkStatsListener() {
            @Override
            public void onRecordAdded(RecordBean record) {
                told.add("added " + record.getAmount());
            }

            @Override
            public void onRecordDeleted(RecordBean record) {
                told.add("deleted " + record.getAmount());
            }

            @Override
            public void onRecordAmountChanged(float oldAmount, RecordBean record) {
                told.add("changed " + oldAmount + " to " + record.getAmount());
            }

            @Override
            public void onTargetCountChanged(int count) {
                told.add("days " + count);
            }
        });
        String today = DateKeys.fromMillis(noon(0));
        assertFalse(records.hasDrinkRecord());

        RecordBean first = add(noon(0), 1200);
        // The goal of the day is taken from the setting when its first record comes, once.
        setGoal(1500);
        RecordBean second = add(noon(0) + 60000, 900);
        TestSupport.drain();
        assertEquals(2000, records.getDailyTarget(today).getTargetValue());
        assertEquals(2, records.getTodayRecords().size());
        assertTrue(records.hasDrinkRecord());
        assertTrue(records.isTargetReached());
        assertTrue(records.getFirstDrinkTime() > 0);
        assertTrue(records.getLatestDrinkTime() >= records.getFirstDrinkTime());

        records.updateRecordAmount(second, 100);
        assertFalse(records.isTargetReached());
        // The goal row stays while the day has water left and goes with the last of it.
        records.deleteRecord(first);
        assertEquals(1, records.getDailyTargetCount());
        records.deleteRecord(second);
        TestSupport.drain();
        assertNull(records.getDailyTarget(today));
        assertFalse(records.hasDrinkRecord());
        assertEquals(Arrays.asList("added 1200.0", "days 1", "added 900.0", "changed 900.0 to 100.0",
                "deleted 1200.0", "deleted 100.0", "days 0"), told);
    }

    @Test
    public void monthProgressIsCappedPerDayAndYearAveragesAllDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2020, Calendar.FEBRUARY, 1, 10, 0);
        add(c.getTimeInMillis(), 3000);
        c.set(Calendar.DAY_OF_MONTH, 2);
        add(c.getTimeInMillis(), 1000);
        c.set(Calendar.DAY_OF_MONTH, 29);
        add(c.getTimeInMillis(), 500);

        SparseArray<Float> feb = records.getMonthProgress(2020, Calendar.FEBRUARY);
        assertEquals(29, feb.size());
        assertEquals(1f, feb.get(1), 1e-6);
        assertEquals(0.5f, feb.get(2), 1e-6);
        assertNull(feb.get(3));
        assertEquals(0.25f, feb.get(29), 1e-6);
        assertNull(records.getMonthProgress(2020, Calendar.MARCH).get(1));

        SparseArray<Float> year = records.getYearProgress(2020);
        assertEquals(12, year.size());
        assertEquals(1.75f / 29, year.get(Calendar.FEBRUARY), 1e-6);
        assertEquals(0f, year.get(Calendar.JANUARY), 1e-6);
        assertEquals(0f, year.get(Calendar.MARCH), 1e-6);
    }

    @Test
    public void weekAveragesAndYesterdayUseTheirDayWindows() {
        add(noon(0), 500);
        add(noon(1), 2500);
        add(noon(2), 1000);
        add(noon(7), 2000);
        add(noon(8), 3000);

        // Rate: the seven days before today, goal met on days 1 and 7.
        assertEquals(2 / 7f, records.getWeekSuccessRate(), 1e-6);
        // Averages leave today out; the count per day takes today and the six days before.
        assertEquals(5500 / 7f, records.getAverageLast7Days(), 1e-3);
        assertEquals(8500 / 30f, records.getAverageLast30Days(), 1e-3);
        assertEquals(3 / 7f, records.getWeeklyAverageCount(), 1e-6);
        // Yesterday's ratio is not capped.
        assertEquals(1.25f, records.getYesterdayProgress(), 1e-6);

        // This week from Sunday: days before today are judged, today and later are null.
        int dow = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        List<Boolean> expected = new ArrayList<>();
        for (int i = 1; i < 8; i++) {
            expected.add(i < dow ? Boolean.valueOf(dow - i == 1) : null);
        }
        assertEquals(expected, records.getWeekStatus());
    }
}
