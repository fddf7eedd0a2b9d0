/*
 * Keeps one HealthEntry per entry name and day in the ObjectBox store and reports changes to
 * HealthObserver instances. Writers look up today's entry with findEntry and create it with
 * newEntry when it is absent, otherwise they modify it in place. They then hand the entry to
 * healthBox and notify observers. Readers build queries on HealthEntry_ properties. Every method
 * needs database to be open, because healthBox is assigned only when DatabaseHolder supplied a
 * store.
 */
package app.health;

import android.text.TextUtils;
import android.util.Pair;

import cm.lib.core.im.CMObserverIntelligence;

import com.draratia.app.core.bean.HealthEntry;
import com.draratia.app.core.bean.HealthEntry_;

import io.objectbox.BoxStore;
import io.objectbox.query.QueryBuilder;

import java.util.List;

import com.draratia.app.core.AppHolder;
import com.draratia.app.core.DatabaseHolder;
import com.draratia.app.utils.TimeUtils;

import app.health.prefs.ProfilePrefs;

import io.objectbox.Box;

/**
 * objectbox for the app to save data and fetch and list them
 */
public class HealthManager extends CMObserverIntelligence<HealthObserver> implements HealthService {

    public BoxStore database;
    /**
     * Null whenever database is null, which is why every caller checks database first.
     */
    public Box<HealthEntry> healthBox;

    public HealthManager() {
        database = DatabaseHolder.getBoxStore();
        if (database != null) {
            healthBox = database.boxFor(HealthEntry.class);
        }
    }

    /** Returns the configured value for the entry, or the default when no prefs instance is available. */
    private int getConfiguredValue(String key, int defValue) {
        ProfilePrefs prefs = AppHolder.getInstance().createInstance(ProfilePrefs.class);
        if (prefs == null) {
            return defValue;
        } else {
            // When a ProfilePrefs instance exists, the stored notification value is returned and
            // defValue is not consulted.
            return prefs.getNotificationValue(key);
        }
    }

    private List<HealthEntry> queryEntriesBetween(long startAt, long endAt) {
        // Returns null, not an empty list, when the store is missing or closed.
        if (database != null && !database.isClosed()) {
            QueryBuilder<HealthEntry> query = healthBox.query();
            query.between(HealthEntry_.date, startAt, endAt);
            return query.build().find();
        }
        return null;
    }

    private HealthEntry newEntry(String name, int level, int count, float baseScore) {
        HealthEntry entry = new HealthEntry();
        // The setters chain because each returns the entry. The time is TimeUtils.getToday();
        // setEntryForDay moves it to its own day.
        entry.setName(name).setTime(TimeUtils.getToday()).setLevel(level).setCount(count).setScore(baseScore);
        return entry;
    }

    @Override
    public List<HealthEntry> getDayEntries(long date) {
        Pair<Long, Long> range = TimeUtils.getDayRange(date);
        return queryEntriesBetween(range.first, range.second);
    }

    @Override
    public float getTotalScore(long date) {
        List<HealthEntry> entries = getEntriesOfDay(TimeUtils.getDayStart(date));
        float out = 0;
        if (entries == null) {
            return out;
        }
        // Adds up every entry's score for the day; for example, three entries at the initial 12.5
        // give 37.5.
        for (final HealthEntry entry : entries) {
            out += entry.getScore();
        }
        return out;
    }

    @Override
    public void setEntryValue(String entryName, int value) {
        if (database == null || database.isClosed()) {
            return;
        }

        HealthEntry entry = findEntry(entryName, TimeUtils.getToday());
        // The first call for a name today creates the entry with level equal to value, count 0 and
        // score 12.5; later calls only replace the level. An unknown name throws
        // IllegalArgumentException before anything reaches healthBox.
        if (entry == null) {
            if (TextUtils.equals(entryName, HealthEntryFields.PULL_DRINK)) {
                entry = newEntry(entryName, value, 0, 12.5f);
            } else if (TextUtils.equals(entryName, HealthEntryFields.PULL_FRUIT)) {
                entry = newEntry(entryName, value, 0, 12.5f);
            } else if (TextUtils.equals(entryName,  HealthEntryFields.PULL_BREATH)) {
                entry = newEntry(entryName, value, 0, 12.5f);
            } else if (TextUtils.equals(entryName, HealthEntryFields.PULL_NECK)) {
                entry = newEntry(entryName, value, 0, 12.5f);
            } else if (TextUtils.equals(entryName, HealthEntryFields.PULL_STRETCH)) {
                entry = newEntry(entryName, value, 0, 12.5f);
            } else if (TextUtils.equals(entryName, HealthEntryFields.PULL_PLANK)) {
                entry = newEntry(entryName, value, 0, 12.5f);
            } else if (TextUtils.equals(entryName, HealthEntryFields.TIPS_SLEEP)) {
                entry = newEntry(entryName, value, 0, 12.5f);
            } else {
                throw new IllegalArgumentException("Illegal entry name : " + entryName);
            }
        } else {
            entry.setLevel(value);
        }
        healthBox.put(entry);
        // Observers get the name and the new level, but not the previous level.
        notifyListener( observer -> {
            observer.onLevelChanged(entryName, value);
        });
    }

    @Override
    public List<HealthEntry> getEntriesOfDay(long date) {
        // Returns null when the store is unavailable. The date is passed through
        // TimeUtils.getDayStart before querying, as in findEntry and setEntryForDay.
        if (database != null && !database.isClosed()) {
            return healthBox.query()
                    .equal(HealthEntry_.date, TimeUtils.getDayStart(date))
                    .order(HealthEntry_.date)
                    .build()
                    .find();
        }
        return null;
    }

    @Override
    public void setEntryForDay(String healthEntryName, int value, long date) {
        if (database == null || database.isClosed()) {
            return;
        }

        long timeOfDay = TimeUtils.getDayStart(date);
        List<HealthEntry> list = healthBox.query()
                .equal(HealthEntry_.date, timeOfDay)
                .equal(HealthEntry_.entryName, healthEntryName, QueryBuilder.StringOrder.CASE_SENSITIVE)
                .build()
                .find();
        int old = 0;
        HealthEntry entry;
        // Unlike addEntry, value replaces the count instead of adding to it. A new entry takes its
        // level from getConfiguredValue, with SLEEP_MILLIS as the fallback for any name. For
        // example, a stored count of 4 and a value of 6 leave the count at 6 and notify (name, 4,
        // 6, false).
        if (list.size() == 0) {
            entry = newEntry(healthEntryName, getConfiguredValue(healthEntryName, HealthEntryFields.SLEEP_MILLIS), value, 12.5f).setTime(timeOfDay);
        } else {
            entry = list.get(0);
            old = entry.getCount();
            entry.setCount(value);
        }
        healthBox.put(entry);

        // old is reassigned in the else branch, so the lambda can capture it only through this
        // effectively final copy.
        int finalOld = old;
        notifyListener(observer -> { observer.onCountChanged(healthEntryName, finalOld, entry.getCount(), false) ;});
    }

    @Override
    public HealthEntry findEntry(String entryName, long date) {
        if (database == null || database.isClosed()) {
            return null;
        }

        QueryBuilder<HealthEntry> queryBuilder = healthBox.query();
        // Returns null for a null builder as well as for a closed store, so callers see the same
        // null for "no entry" and "store unavailable".
        if (queryBuilder == null) {
            return null;
        }
        List<HealthEntry> list = queryBuilder
                .equal(HealthEntry_.date, TimeUtils.getDayStart(date))
                .equal(HealthEntry_.entryName, entryName, QueryBuilder.StringOrder.CASE_SENSITIVE)
                .order(HealthEntry_.date)
                .build()
                .find();
        if (list.isEmpty()) {
            return null;
        }
        // When several entries match, only the first result is used.
        return list.get(0);
    }

    @Override
    public List<HealthEntry> getWeekEntries(long date) {
        Pair<Long, Long> range = TimeUtils.getWeekRange(date);
        return queryEntriesBetween(range.first, range.second);
    }

    @Override
    public void addEntry(String entryName, int value) {
        if (database == null || database.isClosed()) {
            return;
        }

        HealthEntry entry = findEntry(entryName, TimeUtils.getToday());
        int old = 0;
        // Unlike setEntryValue, value seeds the count, and the level comes from
        // getConfiguredValue. The HealthEntryFields constant serves as the fallback only when no
        // ProfilePrefs is available.
        if (entry == null) {
            // we don't have the data, save it
            if (TextUtils.equals(entryName, HealthEntryFields.PULL_DRINK)) {
                // init as default drink count
                entry = newEntry(entryName, getConfiguredValue(entryName, HealthEntryFields.DRINK_COUNT), value, 12.5f);
            } else if (TextUtils.equals(entryName, HealthEntryFields.PULL_FRUIT)) {
                entry = newEntry(entryName, getConfiguredValue(entryName, HealthEntryFields.FRUIT_VALUE), value, 12.5f);
            } else if (TextUtils.equals(entryName,  HealthEntryFields.PULL_BREATH)) {
                entry = newEntry(entryName, getConfiguredValue(entryName, HealthEntryFields.BREATH_VALUE), value, 12.5f);
            } else if (TextUtils.equals(entryName, HealthEntryFields.PULL_NECK)) {
                entry = newEntry(entryName, getConfiguredValue(entryName, HealthEntryFields.NECK_VALUE), value, 12.5f);
            } else if (TextUtils.equals(entryName, HealthEntryFields.PULL_STRETCH)) {
                entry = newEntry(entryName, getConfiguredValue(entryName, HealthEntryFields.STRETCH_VALUE), value, 12.5f);
            } else if (TextUtils.equals(entryName, HealthEntryFields.PULL_PLANK)) {
                entry = newEntry(entryName, getConfiguredValue(entryName, HealthEntryFields.PLANK_VALUE), value, 12.5f);
            } else if (TextUtils.equals(entryName, HealthEntryFields.TIPS_SLEEP)) {
                entry = newEntry(entryName, getConfiguredValue(entryName, HealthEntryFields.SLEEP_MILLIS), value, 12.5f);
            } else {
                throw new IllegalArgumentException("Illegal entry name : " + entryName);
            }
        } else {
            // use old value and add new one
            old = entry.getCount();
            // Counts accumulate: a stored count of 3 plus a value of 2 gives 5, and observers
            // receive (name, 3, 5, false). A new entry reports an old count of 0.
            entry.setCount(old + value);
        }
        healthBox.put(entry);

        // notify listener about the new data
        final int finalOld = old;
        // Read after the update so observers see the new count, which for a new entry equals
        // value.
        final int count = entry.getCount();
        notifyListener(observer -> {
            observer.onCountChanged(entryName, finalOld, count, false);
        });
    }
}
