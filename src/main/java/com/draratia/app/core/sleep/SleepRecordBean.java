/*
 * One night's sleep kept in ObjectBox: the day it belongs to (dateZeroTime, the day start) and
 * the sleep and wake-up times.
 */
package com.draratia.app.core.sleep;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class SleepRecordBean {
    @Id
    private long id;
    private long dateZeroTime;
    private long sleepTime;
    private long wakeupTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getDateZeroTime() {
        return dateZeroTime;
    }

    public void setDateZeroTime(long dateZeroTime) {
        this.dateZeroTime = dateZeroTime;
    }

    public long getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(long sleepTime) {
        this.sleepTime = sleepTime;
    }

    public long getWakeupTime() {
        return wakeupTime;
    }

    public void setWakeupTime(long wakeupTime) {
        this.wakeupTime = wakeupTime;
    }
}
