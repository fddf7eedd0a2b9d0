/*
 * Contract for per-day health entries keyed by entry name: reading a day's or a week's entries,
 * summing scores, and changing an entry's level or count with observer notification.
 */
package app.health;

import cm.lib.core.in.ICMMgr;
import cm.lib.core.in.ICMObserver;

import com.draratia.app.core.bean.HealthEntry;

import java.util.List;

public interface HealthService extends ICMMgr, ICMObserver<HealthObserver> {

    List<HealthEntry> getDayEntries(long date);
    float getTotalScore(long date);
    void setEntryValue(String entryName, int value);
    List<HealthEntry> getEntriesOfDay(long date);
    void setEntryForDay(String healthEntryName, int value, long date);
    HealthEntry findEntry(String entryName, long date);
    List<HealthEntry> getWeekEntries(long date);
    void addEntry(String entryName, int value);
}
