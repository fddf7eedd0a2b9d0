/*
 * A day's active time in milliseconds kept in ObjectBox, keyed by the day start (dayTime).
 */
package com.draratia.app.core.bean;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class DailyActiveTimeEntity {
    @Id
    private long id;
    private long dayTime;
    private long activeTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }
}
