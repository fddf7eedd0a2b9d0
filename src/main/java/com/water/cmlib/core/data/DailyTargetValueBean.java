/*
 * A day's drinking goal in ml kept in ObjectBox, keyed by the day's DateKeys string (dayString).
 */
package com.water.cmlib.core.data;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class DailyTargetValueBean {
    @Id
    private long id;
    private String dayString;
    private int targetValue;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDayString() {
        return dayString;
    }

    public void setDayString(String dayString) {
        this.dayString = dayString;
    }

    public int getTargetValue() {
        return targetValue;
    }

    public void setTargetValue(int targetValue) {
        this.targetValue = targetValue;
    }
}
