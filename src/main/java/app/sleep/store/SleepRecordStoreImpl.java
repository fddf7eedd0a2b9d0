/*
 * Keeps sleep records in an ObjectBox store, one per day, keyed by the value
 * TimeUtils.getDayStart gives for the timestamp passed in. Saving looks that day up first and
 * overwrites its record, so repeated saves for one day do not add rows. Every call checks that the
 * store exists and is open; otherwise saves are dropped and reads return null.
 */
package app.sleep.store;

import com.draratia.app.core.sleep.SleepRecordBean;
import com.draratia.app.core.sleep.SleepRecordBean_;

import io.objectbox.BoxStore;

import com.draratia.app.core.DatabaseHolder;
import com.draratia.app.utils.TimeUtils;

import io.objectbox.Box;

public class SleepRecordStoreImpl implements SleepRecordStore {
    public BoxStore boxStore;
    public Box<SleepRecordBean> sleepRecordBox;

    public SleepRecordStoreImpl() {
        boxStore = DatabaseHolder.getBoxStore();
        // Without a store sleepRecordBox stays null; both methods tolerate this because they test
        // boxStore before touching the box.
        if (boxStore != null) {
            sleepRecordBox = boxStore.boxFor(SleepRecordBean.class);
        }
    }

    @Override
    public void saveSleepRecord(long sleepTimeStamp, long wakeupTimeStamp, long dateMs) {
        if (boxStore != null && !boxStore.isClosed()) {
            // Reusing the found bean keeps its id, so put updates that day's row instead of
            // inserting a second one.
            SleepRecordBean sleepRecordBean = getSleepRecord(dateMs);
            if (sleepRecordBean == null) {
                sleepRecordBean = new SleepRecordBean();
            }
            sleepRecordBean.setDateZeroTime(TimeUtils.getDayStart(dateMs));
            sleepRecordBean.setSleepTime(sleepTimeStamp);
            sleepRecordBean.setWakeupTime(wakeupTimeStamp);
            sleepRecordBox.put(sleepRecordBean);
        }
    }

    @Override
    public SleepRecordBean getSleepRecord(long dateMs) {
        if (boxStore != null && !boxStore.isClosed()) {
            long dateZeroTimeStamp = TimeUtils.getDayStart(dateMs);
            // dateMs is reduced with the same getDayStart call saveSleepRecord uses, so any
            // timestamp reducing to the same value finds the record; findFirst returns null when
            // none matches.
            return sleepRecordBox.query().equal(SleepRecordBean_.dateZeroTime, dateZeroTimeStamp).build().findFirst();
        }
        return null;
    }
}
