/*
 * A reached level kept in ObjectBox with the time it was reached.
 */
package com.draratia.app.core.bean;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * Stored counterpart of LevelBean: the same level and time, plus the ObjectBox id.
 */
@Entity
public class LevelBeanEntity {
    /**
     * 0 until ObjectBox assigns it on the first put.
     */
    @Id
    private long id;
    private int level;
    private long time;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
