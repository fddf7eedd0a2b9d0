/*
 * Health entries (HealthManager through HealthService), the profile (ProfilePrefsImpl) and sleep
 * records (SleepRecordStoreImpl), as the app's managers from AppHolder keep them in the store
 * and preferences the Application opened.
 */
package app.health;

import com.draratia.app.core.AppHolder;
import com.draratia.app.core.DatabaseHolder;
import com.draratia.app.core.Gender;
import com.draratia.app.core.bean.HealthEntry;
import com.draratia.app.core.sleep.SleepRecordBean;
import com.draratia.app.utils.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.health.prefs.ProfilePrefs;
import app.sleep.store.SleepRecordStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class HealthTest {

    /**
     * Shifts a time by whole calendar days through Calendar.add on DAY_OF_YEAR, so the time of day
     * is kept and a negative count steps back; today's midnight with -1 gives yesterday's
     * midnight.
     */
    private static long daysFrom(long time, int days) {
        Calendar calendar = TimeUtils.getCalendar(time);
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return calendar.getTimeInMillis();
    }

    @Test
    public void entriesCountLevelsAndScores() {
        HealthService health = AppHolder.getInstance().createInstance(HealthService.class);
        List<String> heard = new ArrayList<>();
        // Counts are heard as "name old>new" and levels as "name level n" in one list, so the
        // order of both kinds of callback can be checked with a single assertion.
        health.addListener(new HealthObserver() {
            @Override
            public void onCountChanged(String name, int oldCount, int newCount, boolean synced) {
                heard.add(name + " " + oldCount + ">" + newCount);
            }

            @Override
            public void onLevelChanged(String name, int level) {
                heard.add(name + " level " + level);
            }
        });
        long today = TimeUtils.getToday();
        long yesterday = daysFrom(today, -1);

        // addEntry adds to the current count rather than replacing it: 3 and then 2 are heard as
        // 0>3 and 3>5, and findEntry later reads 5.
        health.addEntry(HealthEntryFields.PULL_DRINK, 3);
        health.addEntry(HealthEntryFields.PULL_DRINK, 2);
        // setEntryValue is heard as level changes (4, then 6), never as count changes.
        health.setEntryValue(HealthEntryFields.PULL_NECK, 4);
        health.setEntryValue(HealthEntryFields.PULL_NECK, 6);
        // One hour after yesterday's midnight and yesterday's midnight itself hit the same entry,
        // heard as 0>4 and then 4>6, so the day, not the exact time, picks the entry.
        health.setEntryForDay(HealthEntryFields.TIPS_SLEEP, 4, yesterday + 3600_000);
        health.setEntryForDay(HealthEntryFields.TIPS_SLEEP, 6, yesterday);

        assertEquals(List.of("pull_drink 0>3", "pull_drink 3>5", "pull_neck level 4", "pull_neck level 6",
                "tips_sleep 0>4", "tips_sleep 4>6"), heard);
        // A time 1000 ms into today still finds today's entry, so lookups match by day.
        assertEquals(5, health.findEntry(HealthEntryFields.PULL_DRINK, today + 1000).getCount());
        assertEquals(6, health.findEntry(HealthEntryFields.TIPS_SLEEP, yesterday).getCount());
        // tips_sleep was only set for yesterday, so today has no such entry and the lookup returns
        // null.
        assertNull(health.findEntry(HealthEntryFields.TIPS_SLEEP, today));
        // Today holds pull_drink and pull_neck, hence two entries.
        assertEquals(2, health.getEntriesOfDay(today).size());
        assertEquals(25f, health.getTotalScore(today), 0f);
        assertEquals(2, health.getDayEntries(today).size());
        HealthEntry slept = health.getDayEntries(yesterday).get(0);
        assertEquals(HealthEntryFields.TIPS_SLEEP, slept.getName());
        // Yesterday belongs to today's week only when the week range starts at or before it; if
        // today opens its week, yesterday's sleep entry falls in the previous week, so today's
        // week has 2 entries and yesterday's week has just that 1.
        boolean sameWeek = TimeUtils.getWeekRange(today).first <= yesterday;
        assertEquals(sameWeek ? 3 : 2, health.getWeekEntries(today).size());
        assertEquals(sameWeek ? 3 : 1, health.getWeekEntries(yesterday).size());

        // A name outside HealthEntryFields is refused with IllegalArgumentException by both
        // addEntry and setEntryValue, and the heard list stays at six, so no listener is called
        // for it.
        try {
            health.addEntry("pull_walk", 1);
            fail("unknown entry name added");
        } catch (IllegalArgumentException expected) {
        }
        try {
            health.setEntryValue("pull_walk", 1);
            fail("unknown entry name set");
        } catch (IllegalArgumentException expected) {
        }
        // Looking up an unknown name gives null instead of throwing.
        assertNull(health.findEntry("pull_walk", today));
        assertEquals(6, heard.size());

        // A closed store has no score to add up.
        DatabaseHolder.getBoxStore().close();
        assertEquals(0f, health.getTotalScore(today), 0f);
    }

    @Test
    public void profileKeepsValuesAndTellsNotificationChanges() {
        ProfilePrefs profile = AppHolder.getInstance().createInstance(ProfilePrefs.class);
        // Defaults before anything is set: female, 165 height, sleep at 23:00, wake at 07:00,
        // alerts on, 200 for pull_fruit's notification value and -1 for a name that has none.
        assertEquals(Gender.FEMALE, profile.getGender());
        assertEquals(165f, profile.getHeight(), 0f);
        assertEquals(TimeUtils.timeOfDay(23, 0), profile.getSleepTime());
        assertEquals(TimeUtils.timeOfDay(7, 0), profile.getWakeupTime());
        assertTrue(profile.isAlertEnabled());
        assertEquals(200, profile.getNotificationValue(HealthEntryFields.PULL_FRUIT));
        assertEquals(-1, profile.getNotificationValue("other"));

        profile.setGender(Gender.MALE);
        profile.setHeight(180f);
        profile.setWeight(72.5f);
        profile.setTodayActiveTime(90_000L);
        profile.setAlertEnabled(false);
        // A time saved on another day reads back as that time of day today.
        profile.setSleepTime(daysFrom(TimeUtils.timeOfDay(22, 30), -3));
        // One day ahead behaves like three days back: only the time of day, 06:15, is read back.
        profile.setWakeupTime(daysFrom(TimeUtils.timeOfDay(6, 15), 1));
        assertEquals(Gender.MALE, profile.getGender());
        assertEquals(180f, profile.getHeight(), 0f);
        assertEquals(72.5f, profile.getWeight(), 0f);
        assertEquals(90_000L, profile.getTodayActiveTime());
        assertFalse(profile.isAlertEnabled());
        assertEquals(TimeUtils.timeOfDay(22, 30), profile.getSleepTime());
        assertEquals(TimeUtils.timeOfDay(6, 15), profile.getWakeupTime());

        List<String> heard = new ArrayList<>();
        profile.addListener((key, value) -> heard.add(key + "=" + value));
        // Only real changes reach the listener: this 8 and the repeated 10 emit nothing, so the
        // list holds one event per key.
        profile.setNotificationEnabled(HealthEntryFields.PULL_DRINK, 8);
        assertTrue(profile.isNotificationEnabled(HealthEntryFields.PULL_DRINK));
        profile.setNotificationEnabled(HealthEntryFields.PULL_DRINK, 10);
        profile.setNotificationEnabled(HealthEntryFields.PULL_DRINK, 10);
        // A value of 0 turns the notification off, yet the change is still reported as
        // pull_neck=0.
        profile.setNotificationEnabled(HealthEntryFields.PULL_NECK, 0);
        assertEquals(List.of("pull_drink=10", "pull_neck=0"), heard);
        assertEquals(10, profile.getNotificationValue(HealthEntryFields.PULL_DRINK));
        assertTrue(profile.isNotificationEnabled(HealthEntryFields.PULL_DRINK));
        assertFalse(profile.isNotificationEnabled(HealthEntryFields.PULL_NECK));
    }

    @Test
    public void sleepRecordsOnePerDay() {
        SleepRecordStore store = AppHolder.getInstance().createInstance(SleepRecordStore.class);
        long today = TimeUtils.getToday();
        Calendar noon = TimeUtils.getCalendar(today);
        noon.set(Calendar.HOUR_OF_DAY, 12);
        // Before anything is saved, today has no record.
        assertNull(store.getSleepRecord(today));

        // The third argument picks the day: the first two saves both fall on today (noon and
        // midnight), so the second replaces the first; today - 1 is the last millisecond of
        // yesterday, so the third gets a row of its own.
        store.saveSleepRecord(today - 3600_000, today + 7 * 3600_000, noon.getTimeInMillis());
        store.saveSleepRecord(today - 7200_000, today + 6 * 3600_000, today);
        long yesterday = daysFrom(today, -1);
        store.saveSleepRecord(yesterday, yesterday + 3600_000, today - 1);

        // A lookup at 13:00 finds the record dated today's midnight and holding the second save's
        // sleep and wake times.
        SleepRecordBean record = store.getSleepRecord(noon.getTimeInMillis() + 3600_000);
        assertEquals(today, record.getDateZeroTime());
        assertEquals(today - 7200_000, record.getSleepTime());
        assertEquals(today + 6 * 3600_000, record.getWakeupTime());
        assertEquals(yesterday, store.getSleepRecord(today - 1).getSleepTime());
        // Two rows for three saves shows that a same-day save replaces the row rather than adding
        // one.
        assertEquals(2, DatabaseHolder.getBoxStore().boxFor(SleepRecordBean.class).count());
    }
}
