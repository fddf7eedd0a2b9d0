/*
 * A day's count of cups drunk kept in ObjectBox, keyed by the day start (dayTime).
 */
package com.draratia.app.core.bean;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class DrinkCupCountEntity {
    @Id
    private long id;
    private long dayTime;
    private int cupCount;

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

    public int getCupCount() {
        return cupCount;
    }

    public void setCupCount(int cupCount) {
        this.cupCount = cupCount;
    }
}
