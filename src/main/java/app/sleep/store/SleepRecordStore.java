/*
 * Declares saving and reading one sleep record per day, addressed by a timestamp.
 */
package app.sleep.store;

import cm.lib.core.in.ICMMgr;

import com.draratia.app.core.sleep.SleepRecordBean;

public interface SleepRecordStore extends ICMMgr {
    void saveSleepRecord(long sleepTimeStamp, long wakeupTimeStamp, long dateMs);

    SleepRecordBean getSleepRecord(long dateMs);
}
