/*
 * One plank session kept in ObjectBox: when it was saved (data) and how long it lasted in
 * milliseconds (plankTime).
 */
package com.draratia.app.core.bean;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class PlankBean {
    @Id
    private long id;
    private long data;
    private int plankTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getData() {
        return data;
    }

    public void setData(long data) {
        this.data = data;
    }

    public int getPlankTime() {
        return plankTime;
    }

    public void setPlankTime(int plankTime) {
        this.plankTime = plankTime;
    }
}
