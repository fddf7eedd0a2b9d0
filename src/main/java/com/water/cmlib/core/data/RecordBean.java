/*
 * One drink record kept in ObjectBox: when it was drunk (time) and how much water, in ml
 * (amount).
 */
package com.water.cmlib.core.data;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class RecordBean {
    @Id
    private long id;
    private long time;
    private float amount;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public float getWaterAmount() {
        return amount;
    }
}
