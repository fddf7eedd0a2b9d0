/*
 * A day's step count kept in ObjectBox, keyed by the day start (dayTime).
 */
package com.draratia.app.core.bean;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class DailyStepCountEntity {
    /**
     * 0 until the first put; keeping it and putting again replaces that day's stored object rather
     * than adding a second one.
     */
    @Id
    private long id;
    /**
     * The day start, not the moment the steps were counted, so every count of one day shares one
     * dayTime value.
     */
    private long dayTime;
    private int stepCount;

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

    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }
}
